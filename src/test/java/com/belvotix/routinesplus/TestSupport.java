package com.belvotix.routinesplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotix.routinesplus.models.DaoSchema;
import com.belvotix.routinesplus.models.DataSession;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.Task;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * What the tests share: the app's data session, rows put straight into the database, and what a
 * user sees and does on the screen.
 */
abstract class TestSupport {

    static DataSession session() {
        return ((RoutinesApp) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** A session without an entity cache: what it reads comes from the database file. */
    static DataSession stored() {
        // Reads through the same database as session(), so it sees the rows the app wrote, not
        // objects the app holds in memory.
        return new DaoSchema(session().getDatabase()).newSession(IdentityScopeType.None);
    }

    static Routine addRoutine(String title, int icon, int order) {
        Routine routine = new Routine(null, title, icon, order);
        // insert fills in the new row id on routine, which addTask and openTasks then read.
        session().getRoutineDao().insert(routine);
        return routine;
    }

    static Task addTask(Routine routine, String title, int checked, int order) {
        // The routine must be inserted first; an unsaved one has a null id.
        Task task = new Task(null, title, routine.getId(), checked, order);
        session().getTaskDao().insert(task);
        return task;
    }

    static Activity startList() {
        Activity activity = Robolectric.buildActivity(MainRoutinesActivity.class).setup().get();
        // Runs posted work so the list has loaded before a test looks at it.
        idle();
        return activity;
    }

    static Activity openTasks(Routine routine) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TasksActivity.class)
                .putExtra("currentRoutineId", routine.getId().longValue());
        Activity activity = Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Whether the tasks screen's menu shows its Reset item. */
    static boolean resetShown(Activity tasks) {
        // A fresh menu filled only by onCreateOptionsMenu, so visibility changed in
        // onPrepareOptionsMenu is not seen here.
        Menu menu = new RoboMenu(tasks);
        tasks.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.reset_tasks_menu_item).isVisible();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The RecyclerView inside the SuperRecyclerView with that id. */
    static ViewGroup list(Activity activity, int listId) {
        // Child 0 of the frame is the RecyclerView, and child 0 of that is the item column.
        return (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
    }

    /** The list's item views, in order. */
    static ViewGroup items(Activity activity, int listId) {
        return (ViewGroup) list(activity, listId).getChildAt(0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the message bar shown at the bottom of the activity, or null. */
    static String barText(Activity activity) {
        View bar = barView(activity);
        return bar == null ? null : text(bar, com.nispok.snackbar.R.id.sb__text);
    }

    static View barView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // getChildAt gives null on an empty content view; only the topmost child counts as the
        // bar.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof com.nispok.snackbar.Snackbar ? last : null;
    }

    /** Clicks the item with that id in the contextual action bar. */
    static void clickAction(Activity activity, int itemId) {
        // Searched from the decor view because the action bar sits outside the content view.
        activity.getWindow().getDecorView().findViewById(itemId).performClick();
        idle();
    }

    /** Drags by the view with that id in item from to the middle of item to, in a few moves. */
    static void drag(Activity activity, int listId, int from, int to, int handleId) {
        ViewGroup list = list(activity, listId);
        ViewGroup items = items(activity, listId);
        Rect handle = new Rect();
        View handleView = items.getChildAt(from).findViewById(handleId);
        handleView.getDrawingRect(handle);
        // Touches go to the list, so the handle's rect must be in the list's coordinates.
        list.offsetDescendantRectToMyCoords(handleView, handle);
        View target = items.getChildAt(to);
        float x = handle.centerX();
        float startY = handle.centerY();
        float endY = target.getTop() + target.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, startY);
        for (int step = 1; step <= 4; step++) {
            // Four equal steps that end on endY; from 30 to 150 the moves land at 60, 90, 120 and
            // 150.
            touch(list, MotionEvent.ACTION_MOVE, x, startY + (endY - startY) * step / 4);
        }
        touch(list, MotionEvent.ACTION_UP, x, endY);
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Goes back to the pool, so the view must not keep the event.
        event.recycle();
    }
}
