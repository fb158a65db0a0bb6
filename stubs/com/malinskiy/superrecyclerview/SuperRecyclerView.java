// Stand-in for SuperRecyclerView: a frame, inflated from a layout, that holds one RecyclerView and
// hands the calls on to it.
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The RecyclerView is the frame's only child, unlike the library, which also holds
        // progress and empty views.
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener touchListener) {
        recyclerView.addOnItemTouchListener(touchListener);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.setOnScrollListener(scrollListener);
    }
}
