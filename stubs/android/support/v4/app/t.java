// Stand-in for the support library's NavUtils (called as android.support.v4.app.t).
package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

public class t {

    /**
     * Navigates up: starts the parent activity that the manifest names for this one, clearing the
     * activities above it, and finishes this one.
     */
    public static void a(Activity activity) {
        try {
            String parent = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0).parentActivityName;
            Intent upIntent = new Intent().setComponent(new ComponentName(activity, parent));
            activity.startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
