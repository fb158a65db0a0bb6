// Stand-in for the support library's LinearLayoutManager: the vertical layout that the
// RecyclerView stand-in always has.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Lays out nothing; items stack in the list's own vertical LinearLayout.
     */
    public LinearLayoutManager(Context context) {
    }
}
