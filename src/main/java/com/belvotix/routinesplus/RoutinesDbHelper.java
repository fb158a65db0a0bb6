package com.belvotix.routinesplus;

import android.content.Context;
import android.util.Log;

import com.belvotix.routinesplus.models.DaoSchema;

/**
 * Custom OpenHelper extending the DaoSchema OpenHelper, logs the database version change on upgrade
 */
public class RoutinesDbHelper extends DaoSchema.OpenHelper {
    public RoutinesDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // Logging happens after the base schema upgrade has run.
        super.onUpgrade(db, oldVersion, newVersion);
        //don't forget to implement the upgrade code here to drop table and re-create them

        Log.d("DEBUG", "DB_OLD_VERSION : " + oldVersion + ", DB_NEW_VERSION : " + newVersion);
    }
}
