/*
 * Drives the routine list screen, and the CreateRoutine and ColorPickerGrid screens it opens,
 * under Robolectric. Each test checks both what the views show and what the DAOs hold afterwards.
 * Each test stores routines and tasks through the inherited helpers, starts an activity, acts on
 * its views and then asserts. Results between screens are not routed automatically. A test takes
 * the intent the list started, builds the child activity from it, and hands the child's result
 * code and intent back through the shadow by hand, so the steps must run in the order start, act,
 * return result.
 */
package com.belvotix.routinesplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvotix.routinesplus.adapters.RoutineAdapter;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.RoutineDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The routine list and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutineListTest extends TestSupport {

    /** Finishes the CreateRoutine screen that list asked for and hands its result back. */
    private static void returnResult(Activity list, IntentForResult request, Activity create) {
        // The result code and intent are read from the child as it stands now, so this is called
        // only after the create screen has acted and set its result; idle() then runs before any
        // assertion reads the list.
        shadowOf(list).receiveResult(request.intent, shadowOf(create).getResultCode(),
                shadowOf(create).getResultIntent());
        idle();
    }

    @Test
    public void startShowsTheRoutinesInStoredOrder() {
        // Evening is stored first with order 1 and Morning second with order 0, so the expected
        // Morning-then-Evening layout shows the list follows the stored order, not insertion
        // order.
        addRoutine("Evening", 4, 1);
        Routine morning = addRoutine("Morning", 2, 0);
        // Only Stretch is stored with 1 as its third argument, and the card reports it as one of
        // two tasks completed.
        addTask(morning, "Stretch", 1, 0);
        addTask(morning, "Shower", 0, 1);

        Activity activity = startList();

        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("routinetasks.db").exists());
        assertEquals("Routines", ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
        ViewGroup items = items(activity, R.id.routines_recycler_view);
        assertEquals(2, items.getChildCount());
        assertEquals("Morning", text(items.getChildAt(0), R.id.routine_title));
        assertEquals("2 Tasks, 1 completed", text(items.getChildAt(0), R.id.number_of_tasks));
        assertEquals("Evening", text(items.getChildAt(1), R.id.routine_title));
        // A routine with no tasks still gets the plural wording.
        assertEquals("0 Tasks, 0 completed", text(items.getChildAt(1), R.id.number_of_tasks));
        // The icon colour is read from the paint of its ShapeDrawable and must match palette entry
        // 4, given when Evening was stored.
        ImageView icon = (ImageView) items.getChildAt(1).findViewById(R.id.routine_icon);
        assertEquals(ColorUtils.paletteColor(4), ((ShapeDrawable) icon.getDrawable()).getPaint().getColor());
    }

    @Test
    public void createStoresTheRoutineOnTopOfTheList() {
        Routine morning = addRoutine("Morning", 2, 0);
        Activity list = startList();

        list.findViewById(R.id.new_routine_button).performClick();
        // Robolectric records the requested activity but does not launch it, so the test builds
        // CreateRoutine itself from the recorded request intent.
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        Activity create = Robolectric.buildActivity(CreateRoutine.class, request.intent).setup().get();
        Button createButton = (Button) create.findViewById(R.id.create_routine_button);
        // The create button stays disabled until the title field has text.
        assertFalse(createButton.isEnabled());
        ((EditText) create.findViewById(R.id.routine_title_input)).setText("Evening");
        assertTrue(createButton.isEnabled());
        createButton.performClick();
        returnResult(list, request, create);

        assertEquals("Evening", text(items(list, R.id.routines_recycler_view).getChildAt(0), R.id.routine_title));
        // The new routine takes order 0 and the routine already there moves from 0 to 1, so both
        // the screen and the stored orders change.
        assertEquals("Evening", stored().getRoutineDao().queryBuilder()
                .where(RoutineDao.Properties.orderInListProperty.eq(0)).unique().getTitle());
        assertEquals(1, stored().getRoutineDao().load(morning.getId()).getOrderInList());
        assertEquals("Routine created", barText(list));
    }

    @Test
    public void spacesOnlyTitleCreatesNothing() {
        // Built without a list behind it; the check is only that a title of spaces neither
        // finishes the screen nor stores a routine.
        Activity create = Robolectric.buildActivity(CreateRoutine.class).setup().get();
        ((EditText) create.findViewById(R.id.routine_title_input)).setText("   ");
        create.findViewById(R.id.create_routine_button).performClick();

        assertFalse(create.isFinishing());
        assertEquals(0, stored().getRoutineDao().count());
    }

    @Test
    public void pickedColourIsShownKeptOverRotationAndStored() {
        ActivityController<CreateRoutine> controller = Robolectric.buildActivity(CreateRoutine.class).setup();
        Activity create = controller.get();
        create.findViewById(R.id.select_color).performClick();
        IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ColorPickerGrid.class, request.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.color_grid_view);
        // The picker offers nine swatches, positions 0 to 8, and the last one is drawn from the
        // grey circle drawable.
        assertEquals(9, grid.getAdapter().getCount());
        ImageView lastSwatch = (ImageView) grid.getAdapter().getView(8, null, grid);
        assertEquals(R.drawable.circle_grey, shadowOf(lastSwatch.getDrawable()).getCreatedFromResId());
        // Choosing position 4 sets the picker's result, which is then passed to the create screen
        // by hand.
        shadowOf(grid).performItemClick(4);
        shadowOf(create).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());

        // recreate() destroys and rebuilds the activity as a rotation would, so the tint checked
        // next must come from saved state and not from the old instance.
        controller.recreate();
        create = controller.get();
        Button colourButton = (Button) create.findViewById(R.id.select_color);
        // The chosen colour is shown as a source-atop colour filter on the button's left compound
        // drawable.
        assertEquals(new PorterDuffColorFilter(ColorUtils.paletteColor(4), PorterDuff.Mode.SRC_ATOP),
                colourButton.getCompoundDrawables()[0].getColorFilter());
        ((EditText) create.findViewById(R.id.routine_title_input)).setText("Evening");
        create.findViewById(R.id.create_routine_button).performClick();
        // Only one routine exists here, so unique() returns it, and its icon must hold the picked
        // position 4.
        assertEquals(4, stored().getRoutineDao().queryBuilder().unique().getIcon());
    }

    @Test
    public void aColourLeftUnsavedIsNotGivenToTheNextRoutine() {
        Activity left = Robolectric.buildActivity(CreateRoutine.class).setup().get();
        left.findViewById(R.id.select_color).performClick();
        IntentForResult request = shadowOf(left).getNextStartedActivityForResult();
        // The picker's result is faked with colorPosition 4, then the screen is left with back
        // before anything is stored.
        shadowOf(left).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("colorPosition", 4));
        left.onBackPressed();

        // A fresh create screen must start from icon 0, so a picked colour may not be kept
        // anywhere that outlives the activity that received it.
        Activity create = Robolectric.buildActivity(CreateRoutine.class).setup().get();
        ((EditText) create.findViewById(R.id.routine_title_input)).setText("Evening");
        create.findViewById(R.id.create_routine_button).performClick();
        assertEquals(0, stored().getRoutineDao().queryBuilder().unique().getIcon());
    }

    @Test
    public void editSavesTheRoutineAndUpdatesItsCard() {
        addRoutine("Morning", 2, 0);
        Routine evening = addRoutine("Evening", 4, 1);
        Activity list = startList();

        // Long-pressing the second card brings up the contextual actions, and edit is chosen from
        // them.
        items(list, R.id.routines_recycler_view).getChildAt(1).performLongClick();
        clickAction(list, R.id.edit_item);
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        Activity create = Robolectric.buildActivity(CreateRoutine.class, request.intent).setup().get();
        EditText title = (EditText) create.findViewById(R.id.routine_title_input);
        // The edit screen is filled from the chosen routine, and its button reads as a save
        // instead of a create.
        assertEquals("Evening", title.getText().toString());
        Button saveButton = (Button) create.findViewById(R.id.create_routine_button);
        assertEquals("Save changes", saveButton.getText().toString());
        title.setText("Night");
        saveButton.performClick();
        returnResult(list, request, create);

        assertEquals("Night", stored().getRoutineDao().load(evening.getId()).getTitle());
        // Only the title was changed, so the stored icon must still be 4.
        assertEquals(4, stored().getRoutineDao().load(evening.getId()).getIcon());
        assertEquals("Night", text(items(list, R.id.routines_recycler_view).getChildAt(1), R.id.routine_title));
        assertEquals("Routine updated", barText(list));
    }

    @Test
    public void deleteRemovesTheRoutineAfterConfirmation() {
        Routine morning = addRoutine("Morning", 2, 0);
        addTask(morning, "Stretch", 1, 0);
        addTask(morning, "Shower", 0, 1);
        Activity list = startList();

        items(list, R.id.routines_recycler_view).getChildAt(0).performLongClick();
        clickAction(list, R.id.delete_item);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Deleting a routine waits for the dialog's positive button, and the message shown
        // afterwards counts the routine's two tasks.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertNull(stored().getRoutineDao().load(morning.getId()));
        assertEquals(0, items(list, R.id.routines_recycler_view).getChildCount());
        assertEquals("Morning deleted with 2 tasks", barText(list));
    }

    @Test
    public void draggingACardByItsIconStoresTheNewOrder() {
        addRoutine("Morning", 2, 0);
        addRoutine("Evening", 4, 1);
        Activity list = startList();

        // Morning is at order 0 and Evening at order 1; dragging by the icon handle is expected to
        // put Evening first.
        drag(list, R.id.routines_recycler_view, 1, 0, R.id.routine_icon);

        assertEquals("Evening", text(items(list, R.id.routines_recycler_view).getChildAt(0), R.id.routine_title));
        // A new adapter over the stored data binds position 0 to Evening, which shows the new
        // order was written and not only shown.
        RoutineAdapter reloaded = new RoutineAdapter(list, ((RoutinesApp) list.getApplication()).getBus(), stored());
        RecyclerView.ViewHolder first = reloaded.onCreateViewHolder(items(list, R.id.routines_recycler_view), 0);
        reloaded.onBindViewHolder(first, 0);
        assertEquals("Evening", text(first.itemView, R.id.routine_title));
    }

    @Test
    public void touchesOutsideTheIconAndSidewaysSwipesDoNotReorder() {
        addRoutine("Morning", 2, 0);
        addRoutine("Evening", 4, 1);
        Activity list = startList();
        ViewGroup recyclerView = list(list, R.id.routines_recycler_view);
        View evening = items(list, R.id.routines_recycler_view).getChildAt(1);

        // a sideways swipe ends the drag, so the move up after it reorders nothing
        View icon = evening.findViewById(R.id.routine_icon);
        // The touch starts at the icon's centre, inside its drag handle, so SwipeTouchHelper lifts
        // the card.
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = evening.getTop() + evening.getHeight() / 2f;
        touch(recyclerView, MotionEvent.ACTION_DOWN, x, y);
        // A sideways move of 0.8 of the list's width is meant to pass the swipe threshold.
        // SwipeTouchHelper then drops the card, and the later move to the top finds no dragged
        // view and returns at once.
        touch(recyclerView, MotionEvent.ACTION_MOVE, x + recyclerView.getWidth() * 0.8f, y);
        touch(recyclerView, MotionEvent.ACTION_MOVE, x, 0);
        touch(recyclerView, MotionEvent.ACTION_UP, x, 0);
        idle();
        assertEquals("Morning", text(items(list, R.id.routines_recycler_view).getChildAt(0), R.id.routine_title));

        // a tap on the title is left to the card, which opens the routine
        View title = items(list, R.id.routines_recycler_view).getChildAt(1).findViewById(R.id.routine_title);
        // The window positions of the list are subtracted from those of the title to get the
        // title's place in the list's own coordinates, and 2 pixels are added to land inside it.
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int[] listAt = new int[2];
        recyclerView.getLocationInWindow(listAt);
        touch(recyclerView, MotionEvent.ACTION_DOWN, at[0] - listAt[0] + 2, at[1] - listAt[1] + 2);
        touch(recyclerView, MotionEvent.ACTION_UP, at[0] - listAt[0] + 2, at[1] - listAt[1] + 2);
        idle();
        // The touch misses every drag handle, so onInterceptTouchEvent returns false and the
        // card's own click opens the tasks screen, with the order left unchanged.
        assertEquals(TasksActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Morning", text(items(list, R.id.routines_recycler_view).getChildAt(0), R.id.routine_title));
    }
}
