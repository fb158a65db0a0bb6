/*
 * Shows one routine's tasks in a RecyclerView, using the list returned by the routine as the
 * adapter's data. Tapping a row toggles its checked state, saves it, and posts a Flag on the Otto
 * bus, plus AllTasksCompleted once every task is checked. A long press stores the row in the
 * static selectedPosition and opens a contextual action bar: delete posts the task tagged DELETE,
 * while edit opens a text dialog and posts the renamed task tagged EDIT. removeTask and updateTask
 * act on that same stored position, so they only hit the intended row after the long press that
 * set it. resetTasks unchecks everything behind an undo Snackbar, and persistOrder writes each
 * task's index back as orderInList and saves the list.
 */
package com.belvotix.routinesplus.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvotix.routinesplus.ColorUtils;
import com.belvotix.routinesplus.R;
import com.belvotix.routinesplus.ViewSlideCallback;
import com.belvotix.routinesplus.models.DataSession;
import com.belvotix.routinesplus.models.Operation;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.Task;
import com.belvotix.routinesplus.models.TaskDao;
import com.belvotix.routinesplus.support.Flag;
import com.belvotix.routinesplus.support.AllTasksCompleted;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    /**
     * Container of the floating action button, handed to ViewSlideCallback as the reset Snackbar's
     * event listener.
     */
    private View fabWrapper;
    private Routine routine;
    private TaskDao taskDao;
    /**
     * Holds the list returned by routine.getTasks() and is edited in place by add, remove and
     * move.
     */
    private List<Task> tasks;

    /**
     * Static, so the bus from the most recently built adapter is used by every instance.
     */
    private static com.squareup.otto.Bus eventBus;
    /**
     * Static and so shared by every TaskAdapter; a long press sets it, and the action callbacks,
     * the edit dialog, removeTask and updateTask read it.
     */
    private static int selectedPosition;

    private Context context;
    private ActionMode actionMode;

    public TaskAdapter(Activity activity, Routine routine, com.squareup.otto.Bus eventBus,
                       DataSession dataSession) {
        this.routine = routine;
        TaskAdapter.eventBus = eventBus;
        this.context = activity;
        this.taskDao = dataSession.getTaskDao();
        this.tasks = routine.getTasks();
        this.fabWrapper = activity.findViewById(R.id.tasks_fab_wrapper);
        // Posts the starting Flag so subscribers learn at once whether any task begins checked.
        notifyCompletionChanged();
        // actionMode is still null here, so this has no effect during construction.
        finishActionMode();
    }

    /**
     * True when at least one task is checked; false for an empty list.
     */
    private boolean hasCompletedTasks() {
        List<Task> temp = new ArrayList<>();
        for (Task task : tasks) {
            if (task.isChecked()) {
                temp.add(task);
            }
        }
        return (temp.size() > 0);
    }

    /**
     * Posts when the checked count equals the list size; with no tasks both are 0, so an empty
     * list also posts AllTasksCompleted.
     */
    private void notifyIfAllCompleted() {
        List<Task> temp = new ArrayList<>();
        for (Task task : tasks) {
            if (task.isChecked()) {
                temp.add(task);
            }
        }
        if ((temp.size() == tasks.size())) {
            eventBus.post(new AllTasksCompleted());
        }
    }

    @Override
    public int getItemCount() {
        return this.tasks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTaskViewHolder(viewGroup, i);
    }

    /**
     * Unchecks every task while remembering which were checked, saves and redraws, then shows a
     * Snackbar in the given activity whose undo re-checks only the remembered tasks. No Flag is
     * posted by the reset itself.
     */
    public void resetTasks(Activity activity) {
        final List<Task> temp = new ArrayList<>();

        for (Task task : tasks) {
            if (task.isChecked()) {
                temp.add(task);
            }
            task.setChecked(0);
        }

        // Saves the whole list, including tasks that were already unchecked.
        this.taskDao.updateInTx(tasks);

        notifyDataSetChanged();

        final Snackbar notification = Snackbar
                .with(this.context)
                .text(R.string.toast_tasks_reset)
                .color(ColorUtils.paletteColor(getRoutineIcon()))
                .actionLabel(R.string.undo_reset)
                .eventListener(new ViewSlideCallback(fabWrapper))
                .actionListener(
                        new com.nispok.snackbar.listeners.ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                for (Task task : temp) {
                                    task.setChecked(1);
                                }

                                // If 2 of 5 tasks were checked before the reset, undo re-checks
                                // and saves just those 2.
                                taskDao.updateInTx(temp);

                                // Posts a fresh Flag computed from the restored states.
                                notifyCompletionChanged();

                                notifyDataSetChanged();
                            }
                        }
                );

        SnackbarManager.show(notification, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindViewHolder((TaskViewHolder) holder, pos);
    }

    /**
     * Strike-through is added with a bitwise or and removed with an and-not, so other paint flags
     * on the recycled TextView survive rebinding.
     */
    public void bindViewHolder(TaskViewHolder holder, final int position) {

        Task task = tasks.get(position);
        // Stamps the task with this adapter's routine id in memory on every bind; nothing is saved
        // here.
        task.setRoutineId(routine.getId());

        holder.titleView.setText(task.getTitle());

        if (task.isChecked()) {
            // The colour comes from the task's own routine via getRoutine, not from the adapter's
            // routine field; its icon value, mapped through paletteColor, tints the check icon.
            int routineColor = task.getRoutine().getIcon();
            // Strike-through title text
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags()
                                                   | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

            int paletteColor = ColorUtils.paletteColor(routineColor);

            // Set the main check icon
            holder.checkIconView.setColorFilter(paletteColor);

            holder.checkIconView.setVisibility(View.VISIBLE);

        } else {
            // Remove strike-through title text
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags()
                                                   & (~ android.graphics.Paint.STRIKE_THRU_TEXT_FLAG));

            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // a task is toggled.
            holder.checkIconView.setVisibility(View.INVISIBLE);
        }

        // The new listener captures the index at bind time, so a click acts on whichever task sits
        // at that index in tasks.
        holder.itemView.setOnClickListener(new TaskClickListener(position));
    }

    /**
     * When a task is clicked this listener marks it completed or not completed
     * based on its current state
     */

    private class TaskClickListener implements View.OnClickListener {

        /**
         * Index into tasks fixed when the row was bound.
         */
        private int position;

        TaskClickListener(int position) {
            this.position = position;
        }

        /**
         * Checked is stored as the integer 1 or 0; each change is saved immediately and followed
         * by a new Flag.
         */
        private void markCompleted(Task task) {
            task.setChecked(1);
            taskDao.update(task);
            notifyCompletionChanged();
        }

        private void markPending(Task task) {
            task.setChecked(0);
            taskDao.update(task);
            notifyCompletionChanged();
        }


        @Override
        public void onClick(View v) {

            // A tap first closes any open action bar.
            finishActionMode();

            Task task = tasks.get(position);

            if (tasks.get(position).isChecked()) {
                markPending(task);
            } else {
                markCompleted(task);
            }

            // Only this row is redrawn, before the all-completed check runs.
            notifyItemChanged(position);

            notifyIfAllCompleted();

        }
    }

    /**
     * The list entry removed is the one at the shared selectedPosition, not looked up from task,
     * so the two must refer to the same row; persistOrder then renumbers the remaining tasks.
     */
    public void removeTask(Task task) {
        taskDao.delete(task);
        this.tasks.remove(getSelectedPosition());
        notifyItemRemoved(getSelectedPosition());
        persistOrder();
    }

    /**
     * The new task is inserted into the database before it joins the list, so persistOrder's batch
     * update, which sets it to order 0, covers an existing row.
     */
    public void addTask(String task) {
        Task newTask = new Task();
        newTask.setTitle(task);
        newTask.setRoutineId(this.routine.getId());
        this.taskDao.insert(newTask);

        this.tasks.add(0, newTask);
        persistOrder();

    }

    /**
     * Reorders in memory only; only the moved task gets a new orderInList until persistOrder saves
     * the full order.
     */
    public void moveTask(int fromPosition, int toPosition) {
        Task task = this.tasks.remove(fromPosition);
        task.setOrderInList(toPosition);
        this.tasks.add(toPosition, task);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Refreshes the row at the shared selectedPosition rather than one found from task, then
     * renumbers and saves the whole list.
     */
    public void updateTask(Task task) {
        this.taskDao.update(task);
        notifyItemChanged(getSelectedPosition());
        persistOrder();
    }

    public TaskAdapter.TaskViewHolder createTaskViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.task_item, viewGroup, false);
        return new TaskViewHolder(view);
    }


    public int getSelectedPosition() {
        return selectedPosition;

    }

    public int getRoutineIcon() {
        return this.routine.getIcon();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        TextView titleView;
        ImageView checkIconView;

        TaskViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.task_title);
            this.checkIconView = (ImageView) itemView.findViewById(R.id.ic_action_accept);
            itemView.setOnLongClickListener(this);
        }

        // Long click event to show actionMode
        @Override
        public boolean onLongClick(View v) {
            // Stored before the mode check, so a long press while the bar is open retargets its
            // actions to this row.
            TaskAdapter.selectedPosition = getAdapterPosition();

            if (actionMode != null) {
                return false;
            }
            // Start the CAB using actionModeCallback
            actionMode = ((Activity) v.getContext()).startActionMode(actionModeCallback);
            v.setSelected(true);
            return true;
        }
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.task_item_actions, menu);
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
            // The task is fetched once when the item is picked, and the dialog callbacks below
            // reuse this same object.
            final Task task = tasks.get(getSelectedPosition());

            switch (item.getItemId()) {
                case R.id.delete_item:
                    task.setOperation(Operation.DELETE);
                    // Deletion is left to the bus subscriber; the adapter only tags and posts the
                    // task.
                    eventBus.post(task);
                break;

                case R.id.edit_item:
                    final int color = ColorUtils.paletteColor(task.getRoutine().getIcon());
                    // A darker shade, factor 0.8, of the routine's palette colour is used for the
                    // button text, while the plain colour tints the input widget.
                    final int primaryColor = ColorUtils.shade(color, 0.8f);

                    // The input is prefilled with the current title and limited to 1 to 255
                    // characters; the input callback is empty because the text is read in
                    // onPositive.
                    MaterialDialog d = new MaterialDialog.Builder(context)
                            .inputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                            .positiveText(R.string.create_task_button_label)
                            .negativeText(R.string.cancel)
                            .widgetColor(color)
                            .positiveColor(primaryColor)
                            .negativeColor(primaryColor)
                            .inputRange(1, 255)
                            .input("Task name", task.getTitle(), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    // Do nothing; the value is read when the positive button is clicked
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    // The trimmed text is set on the task and on the list entry at
                                    // the current selectedPosition, then the task is posted tagged
                                    // EDIT.
                                    String title = dialog.getInputEditText().getText().toString().trim();
                                    task.setTitle(title);
                                    tasks.get(getSelectedPosition()).setTitle(task.getTitle());
                                    task.setOperation(Operation.EDIT);

                                    eventBus.post(task);
                                }
                            })
                            .build();

                    // The positive button starts enabled only if the current title is non-empty,
                    // and the watcher re-checks after every edit, so a blank or whitespace-only
                    // name cannot be confirmed.
                    final View positive = d.getActionButton(DialogAction.POSITIVE);
                    positive.setEnabled(task.getTitle().length() > 0);

                    d.getInputEditText().addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            positive.setEnabled(s.toString().trim().length() > 0);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }


                    });
                    // show does not block, so the mode closes right away while the dialog stays
                    // open.
                    d.show();
                    break;

                default:
                    // Unknown items return false and leave the mode open.
                    return false;
            }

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
     * After moving index 2 to 0 in a three-task list, the tasks get orderInList 0, 1, 2 in their
     * new order; all are saved in one transaction and every row redraws.
     */
    public void persistOrder() {

        for (int i = 0; i <= tasks.size() - 1; i++) {
            tasks.get(i).setOrderInList(i);
        }

        this.taskDao.updateInTx(tasks);

        notifyDataSetChanged();
    }

    /**
     * The Flag carries true when no task is checked; for example, 0 of 3 checked gives true and 1
     * of 3 gives false.
     */
    public void notifyCompletionChanged() {
        eventBus.post(new Flag(!hasCompletedTasks()));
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
