package com.belvotix.routinesplus.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.a.a.a_2;
import org.a.a.d.f;
import org.a.a.d.g;

/**
 * DAO for table "tasks"; each task belongs to a routine through ROUTINE_ID.
 */
public class TaskDao extends a_2 {

    public static final String TABLENAME = "tasks";
    private DataSession session;

    public static class Properties {
        /**
         * Ordinals match column positions and the offsets used in readTask.
         */
        public final static org.a.a.g idProperty = new org.a.a.g(0, Long.class, "id", true, "_id");
        public final static org.a.a.g titleProperty = new org.a.a.g(1, String.class, "title", false, "TITLE");
        public final static org.a.a.g routineIdProperty = new org.a.a.g(2, long.class, "routineId", false, "ROUTINE_ID");
        public final static org.a.a.g checkedProperty = new org.a.a.g(3, int.class, "checked", false, "CHECKED");
        public final static org.a.a.g orderInListProperty = new org.a.a.g(4, int.class, "orderInList", false, "ORDER_IN_LIST");
    }

    /**
     * Built once and reused; each caller takes its own copy so parameters don't clash between
     * threads.
     */
    private f<Task> routineTasksQuery;

    public TaskDao(org.a.a.c.a config, DataSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    // Creates the underlying database table.
    public static void createTable(org.a.a.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"tasks\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ROUTINE_ID\" INTEGER NOT NULL ," + // 2: routineId
                "\"CHECKED\" INTEGER NOT NULL ," + // 3: checked
                "\"ORDER_IN_LIST\" INTEGER NOT NULL );"); // 4: orderInList
        // Add Indexes
        db.a("CREATE INDEX " + constraint + "IDX_tasks_TITLE ON \"tasks\"" + " (\"TITLE\" ASC);");
        db.a("CREATE INDEX " + constraint + "IDX_tasks_TITLE_DESC ON \"tasks\"" + " (\"TITLE\" DESC);");
    }

    public Long readLongKey(Cursor cursor, int offset) {
        int columnIndex = offset + 0;
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    protected final Long assignKey(Task entity, long newId) {
        entity.setId(newId);
        return newId;
    }

    @Override
    public Object a(Object entity) {
        return keyOf((Task) entity);
    }

    @Override
    protected Object a(Object entity, long newId) {
        return assignKey((Task) entity, newId);
    }

    /**
     * Returns the tasks of one routine ordered by ORDER_IN_LIST ascending, for example orderInList
     * 0, 1, 2.
     */
    public List<Task> findByRoutineId(long routineId) {
        // Locks only the lazy construction, so concurrent first calls create the query once.
        synchronized (this) {
            if (routineTasksQuery == null) {
                g<Task> queryBuilder = d();
                // The null placeholder is replaced per call with routineId at parameter index 0.
                queryBuilder.a(Properties.routineIdProperty.a(null));
                queryBuilder.a("T.'ORDER_IN_LIST' ASC");
                routineTasksQuery = queryBuilder.a();
            }
        }
        // Works on a per-call copy so setting the parameter does not affect other callers.
        f<Task> query = routineTasksQuery.b();
        query.c(0, routineId);
        return query.c();
    }

    protected final void bindTaskValues(SQLiteStatement stmt, Task entity) {
        // Needed because a null id or title is skipped, not bound, and an earlier binding would
        // leak through.
        stmt.clearBindings();

        Long id = entity.getId();
        // Unbound id becomes NULL, letting AUTOINCREMENT pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getRoutineId());
        // checked is stored as an int; Task.isChecked treats only 1 as true.
        stmt.bindLong(4, entity.getChecked());
        stmt.bindLong(5, entity.getOrderInList());
    }

    protected final void attachTask(Task entity) {
        super.b((entity));
        entity.attachSession(session);
    }

    /**
     * Must bind in the same order as the SQLiteStatement overload: id, title, routineId, checked,
     * orderInList.
     */
    protected final void bindTaskValues(org.a.a.a.c stmt, Task entity) {
        stmt.c();

        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.a(2, title);
        }
        stmt.a(3, entity.getRoutineId());
        stmt.a(4, entity.getChecked());
        stmt.a(5, entity.getOrderInList());

    }

    /**
     * routineId, checked and orderInList are NOT NULL columns, so they are read without null
     * checks.
     */
    public Task readTask(Cursor cursor, int offset) {
        Task entity = new Task(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getLong(offset + 2), // routineId
                cursor.getInt(offset + 3), // checked
                cursor.getInt(offset + 4) // orderInList
        );
        return entity;
    }

    public Long keyOf(Task entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readTask(cursor, offset);
    }

    @Override
    protected void a(org.a.a.a.c stmt, Object entity) {
        bindTaskValues(stmt, (Task) entity);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindTaskValues(stmt, (Task) entity);
    }

    @Override
    protected void b(Object entity) {
        attachTask((Task) entity);
    }

}
