// Stand-in for the support library's ContextCompat (called as android.support.v4.a.a_2).
package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    /** The drawable with that id. */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
