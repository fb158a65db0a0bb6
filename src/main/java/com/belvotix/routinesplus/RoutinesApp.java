package com.belvotix.routinesplus;

import android.app.Application;

import com.belvotix.routinesplus.models.DaoSchema;
import com.belvotix.routinesplus.models.DataSession;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Simple custom application class
 */
public class RoutinesApp extends Application {
    private DataSession daoSession;
    /**
     * The bus is static but is replaced on every application start.
     */
    private static Bus bus;  //one for each application

    public DataSession getDaoSession() {
        return daoSession;
    }

    public Bus getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This opens the writable database behind the DAO session that all activities share.
        Database db = new RoutinesDbHelper(this, "routinetasks.db").getWritableDb();
        daoSession = new DaoSchema(db).newSession();
        // Passing ThreadEnforcer.MAIN to the bus constructor sets which thread it runs on.
        bus = new Bus(ThreadEnforcer.MAIN); //one for all application
        //turn on the greenDAO query builder flags
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }
}
