/*
 * Launches whichever activity the package manager reports as the app's launcher and runs it
 * through setup. It then prints the action bar title, one line per routine card with its title and
 * task count, and the card total. It asserts nothing; its output is for reading.
 */
package com.belvotix.routinesplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints what its first screen
 * shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the launch intent, so the test follows whatever activity
        // is declared as the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Work posted to the main looper during setup runs before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.routines_recycler_view);
        // The cards are read two levels below the view with the list id.
        ViewGroup items = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View card = items.getChildAt(i);
            System.out.println("- " + ((TextView) card.findViewById(R.id.routine_title)).getText()
                    + " (" + ((TextView) card.findViewById(R.id.number_of_tasks)).getText() + ")");
        }
        System.out.println(items.getChildCount() + " routines");
    }
}
