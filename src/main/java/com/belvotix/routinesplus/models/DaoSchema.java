package com.belvotix.routinesplus.models;

import android.content.Context;
import android.util.Log;

import org.a.a.b_2;

// Master of DAO (schema version 13): knows all DAOs.
public class DaoSchema extends b_2 {
    /**
     * Passed to the open helper; raising it is what triggers an upgrade of existing databases.
     */
    public static final int SCHEMA_VERSION = 13;

    // Creates underlying database tables
    public static void createAllTables(org.a.a.a.a db, boolean ifNotExists) {
        // The tables have no foreign key constraints, so creation order does not matter here.
        TaskDao.createTable(db, ifNotExists);
        RoutineDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends org.a.a.a.b {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(org.a.a.a.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: on a fresh database the tables must not already exist.
            createAllTables(db, false);
        }

    }

    public DaoSchema(org.a.a.a.a db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here or newSession cannot find its identity scope.
        a(TaskDao.class);
        a(RoutineDao.class);
    }

    public DataSession newSession() {
        // Every session gets its own identity scopes of session type, so entity caching is not
        // shared between sessions.
        return new DataSession(a_3, org.a.a.b.d.Session, c);
    }
}
