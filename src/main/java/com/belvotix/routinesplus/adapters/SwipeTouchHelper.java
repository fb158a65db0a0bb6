package com.belvotix.routinesplus.adapters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the user drag a list item by its drag handle to a new place. It is both the list's item
 * decoration, which draws the lifted item under the finger, and its item touch listener, which
 * sees each touch before the items: a touch outside a drag handle is left to the item.
 */
public class SwipeTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private int dragHandleId;
    private final Paint highlight = new Paint();
    private float swipeThreshold;
    private float moveThreshold;
    private float scrollSpeed;
    private OnItemMoveListener onItemMoveListener;
    private OnSwipeListener onSwipeListener;

    private View draggedView;  //the lifted item, null while nothing is dragged
    private float startX;
    private float startY;
    private float lastY;
    private int startTop;  //where the lifted item was, in list content coordinates
    private int itemTop;  //where its place in the list is now
    private int scrolled;  //how far the list has scrolled since the item was lifted

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    public interface OnSwipeListener {
        void onSwipeStart();

        void onSwipeEnd();
    }

    public void setDragHandleId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    public void setHighlightColor(int highlightColor) {
        highlight.setColor(highlightColor);
    }

    /**
     * @param swipeThreshold part of the item's width that a sideways move must pass to count as a
     *                       swipe, which ends the drag
     */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /**
     * @param moveThreshold part of a neighbour's height that the lifted item must pass to take its
     *                      place
     */
    public void setMoveThreshold(float moveThreshold) {
        this.moveThreshold = moveThreshold;
    }

    /**
     * @param scrollSpeed part of the list's height that it scrolls by on each move near its ends
     */
    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.onItemMoveListener = onItemMoveListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * Keeps the lifted item under the finger while the list scrolls.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled += dy;
                recyclerView.invalidate();
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Only a down can start a drag. Returning true claims the rest of the gesture, so its
        // later events go to onTouchEvent and the items never see them.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The items are the children of the list's first child, not of the list itself.
        ViewGroup items = (ViewGroup) recyclerView.getChildAt(0);
        int x = (int) event.getX();
        // The handle bounds below come out in the list's content coordinates, which include its
        // own scroll, so the touch is moved into them as well.
        int y = (int) event.getY() + recyclerView.getScrollY();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Every item must hold a view with the handle id, because the lookup result is used
            // without a check.
            View handle = item.findViewById(dragHandleId);
            Rect handleBounds = new Rect();
            handle.getDrawingRect(handleBounds);
            recyclerView.offsetDescendantRectToMyCoords(handle, handleBounds);
            if (handleBounds.contains(x, y)) {
                draggedView = item;
                startX = event.getX();
                startY = lastY = event.getY();
                // The container's top plus the item's top gives the item's top in content
                // coordinates. Both fields start equal, since the item has not moved yet.
                startTop = itemTop = items.getTop() + item.getTop();
                scrolled = 0;
                item.setVisibility(View.INVISIBLE);  //its place stays empty while it is drawn lifted
                // The swipe listener must be set before any drag starts. It is called here and in
                // drop without a null check.
                onSwipeListener.onSwipeStart();
                recyclerView.invalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (draggedView == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: with a threshold of 0.5 and an item 400 px wide, a sideways move of
                // more than 200 px drops the item.
                if (Math.abs(event.getX() - startX) > swipeThreshold * draggedView.getWidth()) {
                    drop(recyclerView);  //a swipe ends the drag
                    return;
                }
                // Set lastY before scrolling and moving, because both read it through floatingTop.
                lastY = event.getY();
                scrollNearEnds(recyclerView);
                moveIfPassed((ViewGroup) recyclerView.getChildAt(0));
                recyclerView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop(recyclerView);
                break;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {
        if (draggedView == null) {
            return;
        }
        int saveCount = canvas.save();
        // Draw the copy at the item's own left and at the finger's height. Its real place stays
        // invisible.
        canvas.translate(parent.getChildAt(0).getLeft() + draggedView.getLeft(), floatingTop());
        canvas.drawRect(0, 0, draggedView.getWidth(), draggedView.getHeight(), highlight);
        draggedView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private float floatingTop() {
        // Example: startTop 300, finger moved from 500 up to 420, list scrolled 50 since the lift:
        // 300 - 80 + 50 = 270.
        return startTop + lastY - startY + scrolled;
    }

    private void scrollNearEnds(RecyclerView recyclerView) {
        // Example: a speed of 0.05 on an 800 px list scrolls 40 px on each move. This happens
        // while the finger is within one item height of either end.
        int step = (int) (scrollSpeed * recyclerView.getHeight());
        if (lastY < draggedView.getHeight()) {
            recyclerView.scrollBy(0, -step);
        } else if (lastY > recyclerView.getHeight() - draggedView.getHeight()) {
            recyclerView.scrollBy(0, step);
        }
    }

    /**
     * Moves the lifted item past a neighbour once it covers moveThreshold of the neighbour.
     */
    private void moveIfPassed(ViewGroup items) {
        int position = items.indexOfChild(draggedView);
        // A negative offset means the lifted copy is above its current place, a positive one means
        // below.
        float offset = floatingTop() - itemTop;
        if (offset < 0 && position > 0) {
            View above = items.getChildAt(position - 1);
            // Example: with a threshold of 0.5, a neighbour 100 px tall is passed once the copy is
            // more than 50 px above its place.
            if (-offset > moveThreshold * above.getHeight()) {
                onItemMoveListener.onItemMove(position, position - 1);
                // Move the place by the neighbour's height, so the next move measures from the new
                // place. At most one neighbour is passed per move event.
                itemTop -= above.getHeight();
            }
        } else if (offset > 0 && position < items.getChildCount() - 1) {
            View below = items.getChildAt(position + 1);
            if (offset > moveThreshold * below.getHeight()) {
                onItemMoveListener.onItemMove(position, position + 1);
                itemTop += below.getHeight();
            }
        }
    }

    private void drop(RecyclerView recyclerView) {
        // Show the item again before the reference is lost. Otherwise its place would stay blank.
        draggedView.setVisibility(View.VISIBLE);
        draggedView = null;
        recyclerView.invalidate();
        // drop only runs while an item is lifted, so each onSwipeStart is matched by exactly one
        // onSwipeEnd.
        onSwipeListener.onSwipeEnd();
    }
}
