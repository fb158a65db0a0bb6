/*
 * Maps Routine objects to rows of the routines table for greenDAO. Property ordinals, the column
 * order in createTable, the cursor offsets in the read methods and the 1-based statement indexes
 * in the bind methods all follow the same order: id, title, icon, orderInList. Inserts leave the
 * id unbound when null so the database assigns one, which updateKeyAfterInsert then writes back;
 * entities read or inserted are attached to the session so their tasks can be loaded.
 */
package com.belvotix.routinesplus.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

// * DAO for table "routines".
public class RoutineDao extends AbstractDao<Routine, Long> {

    public static final String TABLENAME = "routines";
    private DataSession session;

    public static class Properties {
        /**
         * Ordinal 0 and primary key, stored in the _id column; ordinal n is bound at statement
         * index n+1.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property titleProperty = new Property(1, String.class, "title", false, "TITLE");
        public final static Property iconProperty = new Property(2, int.class, "icon", false, "ICON");
        public final static Property orderInListProperty = new Property(3, int.class, "orderInList", false, "ORDER_IN_LIST");
    }

    public RoutineDao(org.greenrobot.greendao.internal.DaoConfig config, DataSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    // Creates the underlying database table.
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "routines" ..., and the
        // same prefix guards both index statements.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"routines\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ICON\" INTEGER NOT NULL ," + // 2: icon
                "\"ORDER_IN_LIST\" INTEGER NOT NULL );"); // 3: orderInList
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_routines_TITLE ON \"routines\"" + " (\"TITLE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_routines_TITLE_DESC ON \"routines\"" + " (\"TITLE\" DESC);");
    }

    public Long readLongKey(Cursor cursor, int offset) {
        int columnIndex = offset + 0;
        // A NULL _id yields null instead of a number.
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    protected final Long assignKey(Routine entity, long newId) {
        // Copies the database-assigned row id back into the entity so it can later be updated or
        // deleted by key.
        entity.setId(newId);
        return newId;
    }

    @Override
    public Long getKey(Routine entity) {
        return keyOf(entity);
    }

    @Override
    protected Long updateKeyAfterInsert(Routine entity, long newId) {
        return assignKey(entity, newId);
    }

    protected final void bindRoutineValues(SQLiteStatement stmt, Routine entity) {
        // Clears earlier bindings first, because a null id or title is skipped rather than bound,
        // and would otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so it goes in as NULL and AUTOINCREMENT chooses the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getIcon());
        stmt.bindLong(4, entity.getOrderInList());
    }

    protected final void attachRoutine(Routine entity) {
        // The base class registers the entity with the identity scope; the session is then handed
        // to the Routine so getTasks can resolve.
        super.attachEntity(entity);
        entity.attachSession(session);
    }

    /**
     * Same binding as the SQLiteStatement overload; the two must change together.
     */
    protected final void bindRoutineValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Routine entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getIcon());
        stmt.bindLong(4, entity.getOrderInList());
    }

    /**
     * offset is the index of this entity's first column in the cursor, so with offset 4 the title
     * is read from column 5.
     */
    public Routine readRoutine(Cursor cursor, int offset) {
        Routine entity = new Routine(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getInt(offset + 2), // icon
                cursor.getInt(offset + 3) // orderInList
        );
        return entity;
    }

    public Long keyOf(Routine entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLongKey(cursor, offset);
    }

    @Override
    public Routine readEntity(Cursor cursor, int offset) {
        return readRoutine(cursor, offset);
    }

    @Override
    protected void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Routine entity) {
        bindRoutineValues(stmt, entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Routine entity) {
        bindRoutineValues(stmt, entity);
    }

    @Override
    protected void attachEntity(Routine entity) {
        attachRoutine(entity);
    }

    @Override
    protected void readEntity(Cursor cursor, Routine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.getInt(offset + 2));
        entity.setOrderInList(cursor.getInt(offset + 3));
    }

    @Override
    protected boolean hasKey(Routine entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
