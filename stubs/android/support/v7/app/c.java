// Stand-in for the support library's activity base (AppCompatActivity, called as
// android.support.v7.app.c): a plain framework Activity whose g() hands out its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class c extends Activity {

    public SupportActionBar g() {
        return new SupportActionBar(getActionBar());
    }

    public static class SupportActionBar {
        private final ActionBar actionBar;

        SupportActionBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Sets the bar's background. */
        public void a(Drawable background) {
            actionBar.setBackgroundDrawable(background);
        }
    }
}
