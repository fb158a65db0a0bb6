package com.belvotix.routinesplus;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.belvotix.routinesplus.adapters.SwipeTouchHelper;
import com.belvotix.routinesplus.adapters.TaskAdapter;
import com.belvotix.routinesplus.models.DataSession;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.RoutineDao;
import com.belvotix.routinesplus.models.Task;
import com.belvotix.routinesplus.support.Flag;
import com.belvotix.routinesplus.support.AllTasksCompleted;
import com.nispok.snackbar.Snackbar;
import com.squareup.otto.Subscribe;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Display current routine tasks via another recycle view cardView
 */
public class TasksActivity extends android.support.v7.app.AppCompatActivity {
    private TaskAdapter adapter;
    private SuperRecyclerView recyclerView;
    private com.squareup.otto.Bus bus;
    private View fabWrapper;
    /**
     * Static, but each tasks screen sets it from its own routine's tasks as it opens.
     */
    private static boolean resetHidden = true;  //to determine if reset menu item should be shown

    private void applyThemeColors(int primaryColor, int darkPrimaryColor) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
        // Status bar colors can only be set from API 21 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(darkPrimaryColor);
        }
    }

    private void setupSwipeGestures() {
        //configure the swipe helper with styles
        SwipeTouchHelper swipeTouchHelper = new SwipeTouchHelper();
        swipeTouchHelper.setDragHandleId(R.id.task_icon);
        swipeTouchHelper.setSwipeThreshold(0.7f);
        // Using the routine's palette color lightened 60% toward white keeps the highlight in the
        // routine theme.
        swipeTouchHelper.setHighlightColor(ColorUtils.tint(ColorUtils.paletteColor(adapter.getRoutineIcon()), 0.6f));
        swipeTouchHelper.setMoveThreshold(0.3f);
        swipeTouchHelper.setScrollSpeed(0.1f);

        swipeTouchHelper.setOnItemMoveListener(new SwipeTouchHelper.OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                adapter.moveTask(fromPosition, toPosition);
            }
        });

        swipeTouchHelper.setOnSwipeListener(new SwipeTouchHelper.OnSwipeListener() {
            @Override
            public void onSwipeStart() {
                //be sure to finish @ contextual action mode while swiping
                adapter.finishActionMode();
            }

            @Override
            public void onSwipeEnd() {
                //persist item on change
                adapter.persistOrder();
            }
        });
        recyclerView.addItemDecoration(swipeTouchHelper);
        recyclerView.addOnItemTouchListener(swipeTouchHelper);
        recyclerView.setOnScrollListener(swipeTouchHelper.getScrollListener());
    }

    /**
     * Hide the reset tasks menu item
     */
    private void hideResetMenuItem() {
        resetHidden = true;
        // This rebuilds the menu so onCreateOptionsMenu applies resetHidden.
        invalidateOptionsMenu();  //call onCreateOptionsMenu
    }

    /**
     * Show a toast to the user when all tasks are completed
     *
     * @param notifyUser the completion event
     */
    @Subscribe
    public void allTasksCompleted(AllTasksCompleted notifyUser) {
        com.nispok.snackbar.SnackbarManager.show(Snackbar.with(this)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .text(R.string.all_tasks_completed)
                .eventListener(new ViewSlideCallback(fabWrapper)));
    }

    /**
     * Receive boolean value from the taskAdapter when task status changes
     *
     * @param hideReset to enable or disable the reset button for user
     */
    @Subscribe
    public void resetVisibilityChanged(Flag hideReset) {
        // The flag's value becomes resetHidden directly, so true hides the reset item.
        resetHidden = hideReset.getValue();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back goes up to the routine list, which is rebuilt with fresh counts.
        NavUtils.navigateUpFromSameTask(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasks_recycler_view);

        //initialize the layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //recyclerView setup
        recyclerView = (SuperRecyclerView) findViewById(R.id.tasks_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        //attach the event bus to the activity
        bus = ((RoutinesApp) getApplication()).getBus();
        bus.register(this);

        //get the tasks by their routine Id passed from the main activity
        DataSession dataSession = ((RoutinesApp) getApplication()).getDaoSession();
        RoutineDao routineDao = dataSession.getRoutineDao();
        Bundle extras = getIntent().getExtras();
        // The Intent must carry currentRoutineId; getExtras returns null without extras and the
        // next line would fail.
        long currentId = extras.getLong("currentRoutineId");
        // This looks the routine up by id; a missing routine leaves currentRoutine null, and
        // setTitle then fails.
        Routine currentRoutine = routineDao.queryBuilder()
                .where(RoutineDao.Properties.idProperty.eq(currentId))
                .unique();
        //attach the TaskAdapter
        adapter = new TaskAdapter(this, currentRoutine, bus, dataSession);
        recyclerView.setAdapter(adapter);
        setTitle(currentRoutine.getTitle());  //set the routine named in the actionbar title

        setupSwipeGestures();
        fabWrapper = findViewById(R.id.tasks_fab_wrapper);
        //apply default routine circle colors
        int iconColor = ColorUtils.paletteColor(adapter.getRoutineIcon());
        // The pressed and status bar color is the icon color at 80% brightness.
        int darkColor = ColorUtils.shade(iconColor, 0.8f);
        com.getbase.floatingactionbutton.FloatingActionButton newTaskFab = (com.getbase.floatingactionbutton.FloatingActionButton) findViewById(R.id.new_task_button);
        newTaskFab.setColorNormal(iconColor);
        newTaskFab.setColorPressed(darkColor);
        newTaskFab.setOnClickListener(new TasksActivity.FabNewTaskListener(iconColor, darkColor));

        applyThemeColors(iconColor, darkColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tasks_menu_actions, menu);
        MenuItem resetMenuItem = menu.findItem(R.id.reset_tasks_menu_item);
        //toggle to hide or show the reset tasks item
        if (resetHidden) {
            resetMenuItem.setVisible(false);
        } else {
            resetMenuItem.setVisible(true);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Handle action bar item clicks
        if (id == R.id.reset_tasks_menu_item) {
            adapter.resetTasks(this);  //pass TaskActivity context
            hideResetMenuItem();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Event bus listener to delete or update existing tasks instantly
     *
     * @param eventTask to subscribe to this type of object
     */
    @Subscribe
    public void taskEvent(final Task eventTask) {
        //check what operation is asked to be performed
        switch (eventTask.getOperation()) {
            case EDIT:
                adapter.updateTask(eventTask);
                com.nispok.snackbar.SnackbarManager.show(Snackbar.with(this).duration(Snackbar.SnackbarDuration.LENGTH_SHORT).text(R.string.toast_task_edited)
                        .eventListener(new ViewSlideCallback(fabWrapper)));
                break;
            case DELETE:
                adapter.removeTask(eventTask);
                // Removing a task can change whether all the rest are done, so completion is
                // checked again.
                adapter.notifyCompletionChanged();
                com.nispok.snackbar.SnackbarManager.show(Snackbar.with(this).text(R.string.toast_task_deleted)
                        .eventListener(new ViewSlideCallback(fabWrapper)));
                break;
        }
    }

    /**
     * Color circle Fab button on click listener
     */
    private class FabNewTaskListener implements View.OnClickListener {
        private int normalColor;
        private int pressedColor;

        FabNewTaskListener(int normal, int pressed) {
            this.normalColor = normal;
            this.pressedColor = pressed;
        }

        @Override
        public void onClick(View v) {
            final com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(TasksActivity.this)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .positiveText(R.string.create_task_button_label)
                    .negativeText(R.string.cancel)
                    .widgetColor(normalColor)
                    .positiveColor(pressedColor)
                    .negativeColor(pressedColor)
                    .inputRange(1, 255)
                    .input("Add new task", "",
                            new com.afollestad.materialdialogs.MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
                                }
                            })
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            EditText dialogInput = dialog.getInputEditText();
                            String taskTitle = dialogInput.getText().toString().trim();
                            if (!taskTitle.isEmpty()) {
                                adapter.addTask(taskTitle);
                                com.nispok.snackbar.SnackbarManager.show(Snackbar.with(TasksActivity.this)
                                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                                        .text(R.string.toast_task_created)
                                        .eventListener(new ViewSlideCallback(fabWrapper)));
                            }
                        }})
                    .build();
            final View positiveAction = dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE);
            // The create button stays off until the trimmed input has text, and the handler checks
            // for empty input again.
            positiveAction.setEnabled(false); // disabled by default
            dialog.getInputEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    positiveAction.setEnabled(s.toString().trim().length() > 0);
                }
            });
            dialog.show();
        }
    }
}
