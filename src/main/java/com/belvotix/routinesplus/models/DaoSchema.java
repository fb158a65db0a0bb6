/*
 * Sets up the greenDAO schema for the routines and tasks tables: createAllTables builds both,
 * OpenHelper calls it on a new database, and the constructor registers both DAO classes so
 * newSession can pass their configs to a DataSession.
 */
package com.belvotix.routinesplus.models;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;

// Master of DAO (schema version 13): knows all DAOs.
public class DaoSchema extends AbstractDaoMaster {
    /**
     * Given to both the open helper and the base master so the stored and registered versions
     * match.
     */
    public static final int SCHEMA_VERSION = 13;

    // Creates underlying database tables
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        TaskDao.createTable(db, ifNotExists);
        RoutineDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Only runs for a new database, so no IF NOT EXISTS guard is passed.
            createAllTables(db, false);
        }

    }

    public DaoSchema(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // DataSession reads both classes from daoConfigMap, so both must be registered here.
        registerDaoClass(TaskDao.class);
        registerDaoClass(RoutineDao.class);
    }

    public DataSession newSession() {
        return new DataSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DataSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DataSession(db, type, daoConfigMap);
    }
}
