package com.belvotix.routinesplus;

import android.app.Application;

import com.belvotix.routinesplus.models.DaoSchema;
import com.belvotix.routinesplus.models.DataSession;
import com.d.a.b;
import com.d.a.i;

import org.a.a.a.a;
import org.a.a.d.g;

/**
 * Simple custom application class
 */
public class RoutinesApp extends Application {
    private DataSession daoSession;
    /**
     * The bus is static but is replaced on every application start.
     */
    private static b bus;  //one for each application

    public DataSession getDaoSession() {
        return daoSession;
    }

    public b getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This opens the writable database behind the DAO session that all activities share.
        a db = new RoutinesDbHelper(this, "routinetasks.db").a();
        daoSession = new DaoSchema(db).newSession();
        // Passing i.b to the bus constructor sets which thread it runs on.
        bus = new b(i.b); //one for all application
        //turn on the greenDAO query builder flags
        g.a = true;
        g.b = true;
    }
}
