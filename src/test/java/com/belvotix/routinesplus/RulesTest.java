/*
 * Checks the rules under the screens without driving any screen. It covers palette lookup and
 * colour arithmetic in ColorUtils, when a task counts as done, the parcel form of a routine, how
 * tasks are queried per routine, and that stored data survives a restart with a schema upgrade.
 */
package com.belvotix.routinesplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Parcel;

import com.belvotix.routinesplus.models.DaoSchema;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The rules that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends TestSupport {

    @Test
    public void paletteFallsBackToTheFirstColourAndTintAndShadeScaleEachChannel() {
        // Indices 9 and -1 lie outside the palette, and both give the same colour, the fallback
        // the test name calls the first.
        assertEquals(Color.parseColor("#2196F3"), ColorUtils.paletteColor(4));
        assertEquals(Color.parseColor("#009688"), ColorUtils.paletteColor(9));
        assertEquals(Color.parseColor("#009688"), ColorUtils.paletteColor(-1));

        // Tint moves each channel toward 255 by the factor and keeps alpha: 0 + 255*0.6 = 153, 100
        // + 155*0.6 = 193, and 255 stays 255. Shade multiplies each channel, so 150, 100 and 50
        // times 0.8 give 120, 80 and 40.
        assertEquals(Color.argb(128, 153, 193, 255), ColorUtils.tint(Color.argb(128, 0, 100, 255), 0.6f));
        assertEquals(Color.argb(128, 120, 80, 40), ColorUtils.shade(Color.argb(128, 150, 100, 50), 0.8f));
        // A negative factor would give negative channels, and the expected black shows they end at
        // 0.
        assertEquals(Color.BLACK, ColorUtils.shade(Color.WHITE, -0.5f));
    }

    @Test
    public void onlyCheckedOneCountsAsDone() {
        // Only the value 1 in the argument that changes between these three cases counts as
        // checked; 2 does not.
        assertTrue(new Task(null, "Stretch", 1, 1, 0).isChecked());
        assertFalse(new Task(null, "Stretch", 1, 0, 0).isChecked());
        assertFalse(new Task(null, "Stretch", 1, 2, 0).isChecked());
    }

    @Test
    public void parcelKeepsIdTitleIconAndOrder() {
        Parcel parcel = Parcel.obtain();
        new Routine(7L, "Morning", 3, 2).writeToParcel(parcel, 0);
        // Writing leaves the parcel positioned at its end, so reading needs the position reset to
        // 0.
        parcel.setDataPosition(0);
        Routine copy = Routine.CREATOR.createFromParcel(parcel);

        assertEquals(Long.valueOf(7), copy.getId());
        assertEquals("Morning", copy.getTitle());
        assertEquals(3, copy.getIcon());
        assertEquals(2, copy.getOrderInList());
    }

    @Test
    public void findByRoutineIdReturnsOnlyThatRoutinesTasksInListOrder() {
        Routine morning = addRoutine("Morning", 0, 0);
        Routine evening = addRoutine("Evening", 1, 1);
        addTask(morning, "Shower", 0, 1);
        addTask(evening, "Read", 0, 0);
        // Stretch is added last but with order 0, so it must come first; Read belongs to Evening
        // and must be left out.
        addTask(morning, "Stretch", 0, 0);

        List<Task> tasks = stored().getTaskDao().findByRoutineId(morning.getId());

        assertEquals(2, tasks.size());
        assertEquals("Stretch", tasks.get(0).getTitle());
        assertEquals("Shower", tasks.get(1).getTitle());
        assertEquals("Read", stored().getTaskDao().findByRoutineId(evening.getId()).get(0).getTitle());
    }

    @Test
    public void storedRoutinesOutliveTheSessionAndAnOlderSchemaIsUpgraded() {
        Routine morning = addRoutine("Morning", 0, 0);
        ((SQLiteDatabase) session().getDatabase().getRawDatabase()).setVersion(DaoSchema.SCHEMA_VERSION - 1);

        // With the stored version set one below SCHEMA_VERSION, restarting the application runs
        // the upgrade path, and the routine must still load. The expected log text assumes the
        // versions 12 and 13, so it has to change whenever SCHEMA_VERSION does.
        RuntimeEnvironment.getApplication().onCreate();  //a new start on the same database file

        assertEquals("Morning", session().getRoutineDao().load(morning.getId()).getTitle());
        assertTrue(ShadowLog.getLogsForTag("DEBUG").stream().anyMatch(
                log -> log.msg.equals("DB_OLD_VERSION : 12, DB_NEW_VERSION : 13")));
    }
}
