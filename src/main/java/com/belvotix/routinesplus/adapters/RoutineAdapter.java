/*
 * Feeds a RecyclerView with routines loaded from the database in ascending stored order, showing
 * each one's title, its task total with checked count, and a coloured letter icon. A tap opens
 * TasksActivity for that routine. A long press records the position and opens a contextual action
 * bar; choosing edit or delete posts the routine itself on the Otto bus, tagged with an Operation
 * and its row position, instead of acting directly. The in-memory list decides positions, and
 * persistOrder, run by add, remove and update, writes each routine's index back as orderInList and
 * saves the whole list in one transaction.
 */
package com.belvotix.routinesplus.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotix.routinesplus.ColorUtils;
import com.belvotix.routinesplus.R;
import com.belvotix.routinesplus.TasksActivity;
import com.belvotix.routinesplus.models.DataSession;
import com.belvotix.routinesplus.models.Operation;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.RoutineDao;
import com.belvotix.routinesplus.models.Task;
import com.belvotix.routinesplus.models.TaskDao;

import java.util.List;

public class RoutineAdapter extends RecyclerView.Adapter {

    /**
     * Static, so the bus handed to the most recently built adapter is the one every instance posts
     * to.
     */
    private static com.squareup.otto.Bus eventBus;

    private Activity activity;
    private RoutineDao routineDao;
    private TaskDao taskDao;
    private List<Routine> routines;
    /**
     * Adapter position of the last tapped or long-pressed row; the action-mode callback reads it
     * to pick the routine an edit or delete applies to.
     */
    private int selectedPosition;
    /**
     * Non-null only while the contextual action bar is open; onDestroyActionMode nulls it, so it
     * also serves as the "mode already running" check.
     */
    private ActionMode actionMode;

    public RoutineAdapter(Activity activity, com.squareup.otto.Bus eventBus, DataSession dataSession) {
        this.activity = activity;
        RoutineAdapter.eventBus = eventBus;
        this.routineDao = dataSession.getRoutineDao();
        this.taskDao = dataSession.getTaskDao();
        // Sorting by orderInList makes the list positions match the order last saved by
        // persistOrder.
        this.routines = routineDao.queryBuilder().orderAsc(RoutineDao.Properties.orderInListProperty).list();
        // actionMode is still null during construction, so this call does nothing here.
        finishActionMode();
    }

    @Override
    public int getItemCount() {
        return this.routines.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRoutineViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindViewHolder((RoutineViewHolder) holder, pos);
    }

    /**
     * The routine is re-read by id from the DAO and its checked tasks are counted with a count
     * query, so the second line of the row reflects the database rather than only the cached list
     * entry.
     */
    public void bindViewHolder(RoutineViewHolder holder, int position) {

        // Add routine title
        String routineTitle = routines.get(position).getTitle();
        holder.titleView.setText(routineTitle);

        // Get current routine
        Routine routine = this.routineDao.queryBuilder()
                                                   .where(RoutineDao.Properties.idProperty
                                                           .eq(routines.get(position).getId()))
                                                   .unique();

        // Counts rows of this routine whose checked column equals 1; for example, 5 tasks with 2
        // checked gives 2 here and quantity 5 for the plural below.
        long completedCount = this.taskDao.queryBuilder()
                                          .where(TaskDao.Properties.routineIdProperty
                                                  .eq(routine.getId()))
                                          .where(TaskDao.Properties.checkedProperty.eq(1))
                                          .buildCount()
                                          .count();

        List<Task> tasks = routine.getTasks();
        Resources res = activity.getResources();

        // tasks.size() is passed twice: once to choose the plural form and once as the number
        // formatted into it.
        String taskCountStr = res.getQuantityString(
                R.plurals.plural_tasks_cap,
                tasks.size(),
                tasks.size()
        );

        String tasksCount = res.getString(R.string.number_of_tasks, taskCountStr, completedCount);

        holder.tasksCountView.setText(tasksCount);

        // The routine's icon value goes through ColorUtils.paletteColor, and the resulting colour
        // draws the letter icon.
        int color = ColorUtils.paletteColor(routines.get(position).getIcon());
        holder.iconView.setImageDrawable(routines.get(position).createLetterIcon(color));
    }

    /**
     * Inserts at the top; persistOrder then renumbers every routine (the new one becomes 0 and the
     * rest shift by one), saves them and refreshes the whole list, so no separate insert
     * notification is sent.
     */
    public void addRoutine(Routine routine) {
        this.routines.add(0, routine);
        persistOrder();
    }

    /**
     * Deletes from the database first, then drops the entry at position, which must be the
     * routine's current index. persistOrder closes the gap: removing index 1 of 4 renumbers the
     * old indexes 2 and 3 to 1 and 2.
     */
    public void removeRoutine(Routine routine, int position) {
        //Remove routine from db
        routineDao.delete(routine);

        routines.remove(position);
        notifyItemRemoved(position);
        persistOrder();
    }

    /**
     * Reorders in memory only and animates the move; only the moved routine gets a new
     * orderInList, and nothing reaches the database until persistOrder runs.
     */
    public void moveItem(int fromPosition, int toPosition) {
        Routine routine = routines.remove(fromPosition);
        routine.setOrderInList(toPosition);
        routines.add(toPosition, routine);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Saves the edited routine, then copies title and icon onto the instance the list holds at
     * position, so the row shows the new values even when routine is a separate object.
     */
    public void updateRoutine(Routine routine, int position) {

        this.routineDao.update(routine);

        // Update current routine
        routines.get(position).setTitle(routine.getTitle());
        routines.get(position).setIcon(routine.getIcon());

        notifyItemChanged(position);
        persistOrder();
    }

    public RoutineAdapter.RoutineViewHolder createRoutineViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.routine_item, viewGroup, false);
        RoutineViewHolder holder = new RoutineViewHolder(v);
        v.setOnClickListener(holder);
        return holder;
    }

    public class RoutineViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        TextView titleView;
        TextView tasksCountView;
        ImageView iconView;

        RoutineViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.routine_title);
            this.tasksCountView = (TextView) itemView.findViewById(R.id.number_of_tasks);
            this.iconView = (ImageView) itemView.findViewById(R.id.routine_icon);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        // Goes to routine tasks when routine is clicked
        @Override
        public void onClick(View v) {
            Intent i = new Intent(v.getContext(), TasksActivity.class);

            // Read at click time rather than bind time, so the intent uses the row's current place
            // in the list.
            selectedPosition = getAdapterPosition();
            // The id is passed as a primitive long under the key currentRoutineId.
            i.putExtra("currentRoutineId", routines.get(selectedPosition).getId().longValue());
            v.getContext().startActivity(i);

            // Tapping any row while the action bar is open also closes it.
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        // Long click event to show actionMode
        @Override
        public boolean onLongClick(View v) {
            // Recorded before the mode check, so a second long press retargets the already open
            // bar's actions to this row even though it returns false.
            selectedPosition = getAdapterPosition();

            if (actionMode != null) {
                return false;
            }
            // Start the CAB using actionModeCallback
            actionMode = activity.startActionMode(actionModeCallback);
            v.setSelected(true);
            return true;
        }
    }

    /**
     * Single callback shared by every row's long press.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.routine_item_actions, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The position is stored on the routine so whoever handles the posted object has the
            // row index that updateRoutine and removeRoutine take.
            Routine routine = routines.get(selectedPosition);
            routine.setPosition(selectedPosition);

            switch (item.getItemId()) {
                case R.id.edit_item:
                    routine.setOperation(Operation.EDIT);
                    break;

                case R.id.delete_item:
                    routine.setOperation(Operation.DELETE);
                    break;

                default:
                    // Unknown items return false without posting and leave the mode open.
                    return false;
            }

            // Nothing is edited or deleted here; the tagged routine goes on the bus and the bar
            // closes.
            eventBus.post(routine);
            mode.finish();
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field lets the next long press start a new mode.
            actionMode = null;
        }
    };

    /**
     * After moving index 3 to 0 in a four-item list, the routines get orderInList 0, 1, 2, 3 in
     * their new order; every routine is saved in one transaction and all rows are redrawn.
     */
    public void persistOrder() {

        for (int i = 0; i <= routines.size() - 1; i++) {
            routines.get(i).setOrderInList(i);
        }

        this.routineDao.updateInTx(routines);
        notifyDataSetChanged();
    }

    /**
     * onDestroyActionMode then clears the field.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }

    }
}
