// Stand-in for the support library's RecyclerView: a vertical scrolling list built on a
// framework ScrollView. It makes and binds a view holder for every item, so it suits short lists.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout items;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private ItemDecoration decoration;
    private OnItemTouchListener touchListener;
    private boolean touchListenerActive;
    private OnScrollListener scrollListener;

    public RecyclerView(Context context) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // The layout manager only gets a back reference and never lays items out, unlike the
        // library, where it places and recycles the item views.
        layoutManager.recyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        // Each call replaces the decoration before it, so only the last one is drawn, unlike the
        // library, which keeps a list and draws all of them.
        this.decoration = decoration;
    }

    public void addOnItemTouchListener(OnItemTouchListener touchListener) {
        // Only the last touch listener is kept here, while the library keeps every listener added.
        this.touchListener = touchListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private void rebuild() {
        items.removeAllViews();
        holders.clear();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            holders.add(holder);
            items.addView(holder.itemView);
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.onInterceptTouchEvent(this, event)) {
            touchListenerActive = true;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchListenerActive) {
            return super.onTouchEvent(event);
        }
        touchListener.onTouchEvent(this, event);
        int action = event.getActionMasked();
        touchListenerActive = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (decoration != null) {
            decoration.onDrawOver(canvas, this);
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, left - oldLeft, top - oldTop);
        }
    }

    public abstract static class Adapter {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            recyclerView.rebuild();
        }

        public final void notifyItemChanged(int position) {
            // The holder is rebound at once, where the library waits for its next layout pass.
            onBindViewHolder(recyclerView.holders.get(position), position);
        }

        public final void notifyItemRemoved(int position) {
            recyclerView.holders.remove(position);
            recyclerView.items.removeViewAt(position);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            recyclerView.holders.add(toPosition, recyclerView.holders.remove(fromPosition));
            View itemView = recyclerView.items.getChildAt(fromPosition);
            recyclerView.items.removeViewAt(fromPosition);
            recyclerView.items.addView(itemView, toPosition);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position: the item's place in the list, or -1 when it is not in it. */
        public final int getAdapterPosition() {
            ViewGroup list = (ViewGroup) itemView.getParent();
            return list == null ? -1 : list.indexOfChild(itemView);
        }
    }

    public abstract static class LayoutManager {
        private RecyclerView recyclerView;

        public void scrollToPosition(int position) {
            View item = recyclerView.items.getChildAt(position);
            recyclerView.scrollTo(0, item == null ? 0 : item.getTop());
        }
    }

    /** An item decoration, drawn over the items. */
    public abstract static class ItemDecoration {
        public abstract void onDrawOver(Canvas canvas, RecyclerView parent);
    }

    /** An item touch listener: it sees each gesture before the items and may take it. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    public interface OnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
