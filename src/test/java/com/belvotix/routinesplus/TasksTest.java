/*
 * Drives a routine's tasks screen under Robolectric: opening it from a card, adding, ticking,
 * editing, deleting, resetting and reordering tasks, and going back to the list. Most tests store
 * one routine with tasks, open its screen through the inherited openTasks, and act on views or
 * dialogs. They then compare the stored tasks with what the screen shows. The class-level Config
 * installs ShadowNavigateUp so that going back can be checked through the intent it records.
 */
package com.belvotix.routinesplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.Task;
import com.getbase.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A routine's tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TasksTest.ShadowNavigateUp.class)
public class TasksTest extends TestSupport {

    /**
     * Reads the tasks fresh from the database in list order, so each call reflects the writes made
     * since the last one.
     */
    private static List<Task> storedTasks(Routine routine) {
        return stored().getTaskDao().findByRoutineId(routine.getId());
    }

    private static ViewGroup taskItems(Activity tasks) {
        return items(tasks, R.id.tasks_recycler_view);
    }

    @Test
    public void tappingACardShowsItsTasksInTheRoutineColour() {
        // The routine uses palette entry 4, and the screen's colours are derived from it.
        Routine morning = addRoutine("Morning", 4, 0);
        addTask(morning, "Shower", 0, 1);
        addTask(morning, "Stretch", 1, 0);
        Activity list = startList();

        items(list, R.id.routines_recycler_view).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        Activity tasks = Robolectric.buildActivity(TasksActivity.class, open).setup().get();
        idle();

        int color = ColorUtils.paletteColor(4);
        assertEquals("Morning", tasks.getTitle().toString());
        // The status bar takes the routine colour shaded by 0.8, while the add button takes it
        // unchanged.
        assertEquals(ColorUtils.shade(color, 0.8f), tasks.getWindow().getStatusBarColor());
        assertEquals(color, ((FloatingActionButton) tasks.findViewById(R.id.new_task_button)).getColorNormal());
        // Stretch, stored checked with order 0, comes first, struck through and with its tick
        // visible. The pending task keeps its tick INVISIBLE, not GONE.
        View done = taskItems(tasks).getChildAt(0);
        assertEquals("Stretch", text(done, R.id.task_title));
        assertTrue((((TextView) done.findViewById(R.id.task_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, done.findViewById(R.id.ic_action_accept).getVisibility());
        View pending = taskItems(tasks).getChildAt(1);
        assertEquals("Shower", text(pending, R.id.task_title));
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.ic_action_accept).getVisibility());
    }

    @Test
    public void addStoresTheTaskOnTopOnceTheInputHasText() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Shower", 0, 0);
        Activity tasks = openTasks(morning);

        tasks.findViewById(R.id.new_task_button).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View createButton = dialog.getActionButton(DialogAction.POSITIVE);
        // The create button stays disabled both for an empty title and for a title of spaces only.
        assertFalse(createButton.isEnabled());
        dialog.getInputEditText().setText("   ");
        assertFalse(createButton.isEnabled());
        dialog.getInputEditText().setText("Stretch");
        createButton.performClick();
        idle();

        // The new task goes to the top, and Shower moves down to second place.
        assertEquals("Stretch", storedTasks(morning).get(0).getTitle());
        assertEquals("Shower", storedTasks(morning).get(1).getTitle());
        assertEquals("Stretch", text(taskItems(tasks).getChildAt(0), R.id.task_title));
        assertEquals("Task created", barText(tasks));
    }

    @Test
    public void tappingTicksAndUnticksWithResetShownWhileAnyIsDone() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Stretch", 0, 0);
        addTask(morning, "Shower", 0, 1);
        Activity tasks = openTasks(morning);
        // Nothing is ticked yet, so the reset action is hidden.
        assertFalse(resetShown(tasks));

        taskItems(tasks).getChildAt(0).performClick();
        idle();
        assertEquals(1, storedTasks(morning).get(0).getChecked());
        assertTrue(resetShown(tasks));
        // Ticking one of two tasks stores 1 and shows reset, but puts up no bar message.
        assertNull(barText(tasks));

        taskItems(tasks).getChildAt(1).performClick();
        idle();
        // The message appears only when the last unticked task is ticked.
        assertEquals("All tasks completed", barText(tasks));

        // Both tasks are unticked before a single idle(); afterwards none is done, so reset is
        // hidden again.
        taskItems(tasks).getChildAt(0).performClick();
        taskItems(tasks).getChildAt(1).performClick();
        idle();
        assertEquals(0, storedTasks(morning).get(0).getChecked());
        assertFalse(resetShown(tasks));
    }

    @Test
    public void editStoresTheNewTitle() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Stretch", 0, 0);
        addTask(morning, "Shower", 0, 1);
        Activity tasks = openTasks(morning);

        taskItems(tasks).getChildAt(1).performLongClick();
        clickAction(tasks, R.id.edit_item);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the current title of the long-pressed task.
        assertEquals("Shower", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("Bath");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertEquals("Bath", storedTasks(morning).get(1).getTitle());
        assertEquals("Bath", text(taskItems(tasks).getChildAt(1), R.id.task_title));
        assertEquals("Task updated", barText(tasks));
    }

    @Test
    public void deleteRemovesTheTask() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Stretch", 0, 0);
        addTask(morning, "Shower", 0, 1);
        Activity tasks = openTasks(morning);

        taskItems(tasks).getChildAt(0).performLongClick();
        clickAction(tasks, R.id.delete_item);

        // Deleting a task needs no confirmation: the stored list, the screen and the message are
        // checked straight after the action.
        assertEquals(1, storedTasks(morning).size());
        assertEquals("Shower", storedTasks(morning).get(0).getTitle());
        assertEquals(1, taskItems(tasks).getChildCount());
        assertEquals("Task deleted", barText(tasks));
    }

    @Test
    public void resetUnticksAllAndUndoTicksThemAgain() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Stretch", 1, 0);
        addTask(morning, "Shower", 0, 1);
        Activity tasks = openTasks(morning);
        assertTrue(resetShown(tasks));

        tasks.onOptionsItemSelected(new RoboMenuItem(R.id.reset_tasks_menu_item));
        idle();
        // Reset sets Stretch back to 0 and hides the action.
        assertEquals(0, storedTasks(morning).get(0).getChecked());
        assertFalse(resetShown(tasks));
        assertEquals("Tasks reset", barText(tasks));

        barView(tasks).findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        idle();
        // Undo restores each task's earlier state: Stretch is ticked again, but Shower, never
        // ticked, stays at 0.
        assertEquals(1, storedTasks(morning).get(0).getChecked());
        assertEquals(0, storedTasks(morning).get(1).getChecked());
        assertTrue(resetShown(tasks));
    }

    @Test
    public void draggingATaskByItsHandleStoresTheNewOrder() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Stretch", 0, 0);
        addTask(morning, "Shower", 0, 1);
        addTask(morning, "Breakfast", 0, 2);
        Activity tasks = openTasks(morning);

        // Breakfast, at order 2, is dragged by its handle to the top, and the other two move down
        // one place.
        drag(tasks, R.id.tasks_recycler_view, 2, 0, R.id.task_icon);

        assertEquals("Breakfast", storedTasks(morning).get(0).getTitle());
        assertEquals("Stretch", storedTasks(morning).get(1).getTitle());
        assertEquals("Breakfast", text(taskItems(tasks).getChildAt(0), R.id.task_title));
    }

    /** Records where an activity navigates up to, as Robolectric keeps no task stack to go up in. */
    @Implements(Activity.class)
    public static class ShadowNavigateUp extends ShadowActivity {
        /**
         * Holds the intent from the latest navigateUpTo call; it is static so the test can read it
         * without a handle on the shadow instance.
         */
        static Intent up;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Returns true, as a successful navigation would.
            up = upIntent;
            return true;
        }
    }

    @Test
    public void backRebuildsTheRoutineListWithFreshCounts() {
        Routine morning = addRoutine("Morning", 0, 0);
        addTask(morning, "Stretch", 0, 0);
        Activity tasks = openTasks(morning);
        // The tick is made without idle(), yet the count shown later in the rebuilt list must
        // include it.
        taskItems(tasks).getChildAt(0).performClick();

        tasks.onBackPressed();

        // Back is expected to navigate up to the routine list, not only to finish, and also to
        // finish this screen.
        Intent up = ShadowNavigateUp.up;
        assertEquals(MainRoutinesActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(tasks.isFinishing());
        Activity list = Robolectric.buildActivity(MainRoutinesActivity.class, up).setup().get();
        idle();
        // A list built from the up intent reads the counts from storage again, using the singular
        // wording for one task.
        assertEquals("1 Task, 1 completed", text(items(list, R.id.routines_recycler_view).getChildAt(0), R.id.number_of_tasks));
    }
}
