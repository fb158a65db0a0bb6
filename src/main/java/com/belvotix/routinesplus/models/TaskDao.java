/*
 * Maps Task objects to rows of the tasks table for greenDAO, with columns id, title, routineId,
 * checked and orderInList in that order across Properties, createTable, the cursor reads and the
 * bind methods. findByRoutineId backs Routine.getTasks with one cached query that returns a
 * routine's tasks sorted by orderInList. Inserted or loaded tasks are attached to the session so
 * getRoutine can resolve their routine.
 */
package com.belvotix.routinesplus.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "tasks";
    private DataSession session;

    public static class Properties {
        public final static org.greenrobot.greendao.Property idProperty = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property titleProperty = new org.greenrobot.greendao.Property(1, String.class, "title", false, "TITLE");
        /**
         * Links a task to its routine's _id; findByRoutineId filters on this column.
         */
        public final static org.greenrobot.greendao.Property routineIdProperty = new org.greenrobot.greendao.Property(2, long.class, "routineId", false, "ROUTINE_ID");
        public final static org.greenrobot.greendao.Property checkedProperty = new org.greenrobot.greendao.Property(3, int.class, "checked", false, "CHECKED");
        public final static org.greenrobot.greendao.Property orderInListProperty = new org.greenrobot.greendao.Property(4, int.class, "orderInList", false, "ORDER_IN_LIST");
    }

    /**
     * Built on the first findByRoutineId call and reused afterwards; guarded by the DAO's own
     * monitor.
     */
    private Query<Task> routineTasksQuery;

    public TaskDao(org.greenrobot.greendao.internal.DaoConfig config, DataSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    // Creates the underlying database table.
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table already exists; IF
        // NOT EXISTS makes it a no-op instead.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tasks\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ROUTINE_ID\" INTEGER NOT NULL ," + // 2: routineId
                "\"CHECKED\" INTEGER NOT NULL ," + // 3: checked
                "\"ORDER_IN_LIST\" INTEGER NOT NULL );"); // 4: orderInList
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_tasks_TITLE ON \"tasks\"" + " (\"TITLE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_tasks_TITLE_DESC ON \"tasks\"" + " (\"TITLE\" DESC);");
    }

    public Long readLongKey(Cursor cursor, int offset) {
        int columnIndex = offset + 0;
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    protected final Long assignKey(Task entity, long newId) {
        // Stores the new row id in the task so later updates and deletes find its row.
        entity.setId(newId);
        return newId;
    }

    @Override
    public Long getKey(Task entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(Task entity, long newId) {
        return assignKey(entity, newId);
    }

    public List<Task> findByRoutineId(long routineId) {
        // Synchronizing on the DAO means concurrent first calls build the query only once.
        synchronized (this) {
            if (routineTasksQuery == null) {
                QueryBuilder<Task> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real routine id is
                // set into it on every call below.
                queryBuilder.where(Properties.routineIdProperty.eq(null));
                // The T prefix is the alias greenDAO's query builder uses for the tasks table, so
                // tasks come back by ascending orderInList.
                queryBuilder.orderRaw("T.'ORDER_IN_LIST' ASC");
                routineTasksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb a call on another thread.
        Query<Task> query = routineTasksQuery.forCurrentThread();
        query.setParameter(0, routineId);
        // A routine with no tasks gives an empty list.
        return query.list();
    }

    protected final void bindTaskValues(SQLiteStatement stmt, Task entity) {
        // Clearing first stops a skipped null id or title from keeping the previous task's
        // binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getRoutineId());
        stmt.bindLong(4, entity.getChecked());
        stmt.bindLong(5, entity.getOrderInList());
    }

    protected final void attachTask(Task entity) {
        super.attachEntity(entity);
        // After the base class records the entity in the identity scope, the task gets the session
        // that getRoutine needs.
        entity.attachSession(session);
    }

    /**
     * Must bind the same values at the same indexes as the SQLiteStatement overload above.
     */
    protected final void bindTaskValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Task entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getRoutineId());
        stmt.bindLong(4, entity.getChecked());
        stmt.bindLong(5, entity.getOrderInList());

    }

    /**
     * Columns are read at offset plus the property ordinal, so with offset 0 routineId comes from
     * column 2.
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
    public Long readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    @Override
    public Task readEntity(Cursor cursor, int offset) {
        return readTask(cursor, offset);
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Task entity) {
        bindTaskValues(stmt, entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        bindTaskValues(stmt, entity);
    }

    @Override
    protected void attachEntity(Task entity) {
        attachTask(entity);
    }

    @Override
    protected void readEntity(Cursor cursor, Task entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoutineId(cursor.getLong(offset + 2));
        entity.setChecked(cursor.getInt(offset + 3));
        entity.setOrderInList(cursor.getInt(offset + 4));
    }

    @Override
    protected boolean hasKey(Task entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
