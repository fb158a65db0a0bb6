package com.belvotix.routinesplus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvotix.routinesplus.adapters.RoutineAdapter;
import com.belvotix.routinesplus.adapters.SwipeTouchHelper;
import com.belvotix.routinesplus.models.DataSession;
import com.belvotix.routinesplus.models.Routine;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class MainRoutinesActivity extends android.support.v7.app.AppCompatActivity {
    private RoutineAdapter adapter;
    private SuperRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private com.squareup.otto.Bus bus;
    private View fabWrapper;

    private void setupSwipeGestures() {
        //configure the swipe helper with styles
        SwipeTouchHelper swipeTouchHelper = new SwipeTouchHelper();
        swipeTouchHelper.setDragHandleId(R.id.routine_icon);
        // This is the highlight for a dragged or swiped card on the main list.
        swipeTouchHelper.setHighlightColor(Color.parseColor("#FFD180"));
        // A swipe only counts past 70% of the item width, and a move past 30%.
        swipeTouchHelper.setSwipeThreshold(0.7f);
        swipeTouchHelper.setMoveThreshold(0.3f);
        swipeTouchHelper.setScrollSpeed(0.1f);

        swipeTouchHelper.setOnItemMoveListener(new SwipeTouchHelper.OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                adapter.moveItem(fromPosition, toPosition);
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
        // The same helper is registered both as an item decoration and as an item touch listener.
        recyclerView.addItemDecoration(swipeTouchHelper);
        recyclerView.addOnItemTouchListener(swipeTouchHelper);
        recyclerView.setOnScrollListener(swipeTouchHelper.getScrollListener());
    }


    /**
     * Check if user edited a routine or created a new one.
     *
     * @param requestCode request code to identify from what activity are we receiving result
     * @param resultCode  to know if the operation was completed successfully
     * @param data        intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 42 matches the request code sent by the new-routine button.
            case 42:
                if (resultCode == RESULT_OK) {
                    // New routines are added at the top, so the list scrolls there to show the new
                    // item.
                    layoutManager.scrollToPosition(0);  //move scroll to top on new routine being added
                    Routine newRoutine = data.getParcelableExtra("newRoutine");
                    adapter.addRoutine(newRoutine);
                    SnackbarManager.show(Snackbar.with(this).duration(Snackbar.SnackbarDuration.LENGTH_SHORT).text(R.string.toast_routine_created)
                            .eventListener(new ViewSlideCallback(fabWrapper)));  //notify the user
                }
                break;
            // 44 matches the request code sent from routineEvent for EDIT.
            case 44:
                if (resultCode == RESULT_OK) {
                    Routine updatedRoutine = data.getParcelableExtra("updatedRoutine");
                    int position = data.getIntExtra("editedRoutinePosition", 0);
                    // The position set here is the one passed in and returned by CreateRoutine,
                    // because the parcel does not keep it.
                    updatedRoutine.setPosition(position);  //re-apply adapter position
                    adapter.updateRoutine(updatedRoutine, position);
                    SnackbarManager.show(Snackbar.with(this).text(R.string.toast_routine_updated)
                            .eventListener(new ViewSlideCallback(fabWrapper)));  //notify the user
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routines_recycler_view);

        setTitle(R.string.main_activity_title);
        //initialize the layout manager
        layoutManager = new LinearLayoutManager(this);
        //instantiate the recycler view to be used in the cards
        recyclerView = (SuperRecyclerView) findViewById(R.id.routines_recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        //attach the event bus to the activity
        bus = ((RoutinesApp) getApplication()).getBus();
        // The activity registers here and unregisters in onDestroy, so it gets bus events only
        // while it exists.
        bus.register(this);
        //attach the RoutineAdapter
        DataSession dataSession = ((RoutinesApp) getApplication()).getDaoSession();
        adapter = new RoutineAdapter(this, bus, dataSession);
        recyclerView.setAdapter(adapter);

        setupSwipeGestures();
        //the fab new routine button
        fabWrapper = findViewById(R.id.routines_fab_wrapper);
        View newRoutineButton = findViewById(R.id.new_routine_button);
        newRoutineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //display the routine activity
                Intent newRoutineIntent = new Intent(v.getContext(), CreateRoutine.class);
                startActivityForResult(newRoutineIntent, 42);
            }
        });
    }

    @Override
    protected void onDestroy() {
        adapter.finishActionMode();
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        adapter.finishActionMode();
        super.onStop();
    }

    /**
     * Subscribe to specific object of a type here as to Task.class or Routine.class
     *
     * @param eventData the actual data
     */
    @com.squareup.otto.Subscribe
    public void routineEvent(final Routine eventData) {
        //check what operation is asked to be performed
        switch (eventData.getOperation()) {
            case EDIT:
                Intent editIntent = new Intent(this, CreateRoutine.class);
                editIntent.putExtra("editRoutine", eventData);  //pass the current routine
                editIntent.putExtra("editedRoutinePosition", eventData.getPosition());  //pass adapter position
                startActivityForResult(editIntent, 44);
                break;
            case DELETE:
                //display alert dialog
                final com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .content(R.string.delete_routine_dialog)
                        .positiveText(R.string.dialog_yes_button)
                        .negativeText(R.string.dialog_cancel_button)
                        .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                                //get the tasks after the routine is removed from db
                                adapter.removeRoutine(eventData, eventData.getPosition());
                                //show feedback toast
                                String routineTitle = eventData.getTitle();
                                int totalTasks = eventData.getTasks().size();
                                String tasks = getResources().getQuantityString(R.plurals.plural_tasks, totalTasks, totalTasks);
                                SnackbarManager.show(Snackbar.with(MainRoutinesActivity.this).text(MainRoutinesActivity.this.getString(R.string.toast_routine_deleted, routineTitle, tasks))
                                        .eventListener(new ViewSlideCallback(fabWrapper)));
                            }
                        })
                        .build();
                // Showing a dialog on a finishing activity would throw, so it is skipped.
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
        }
    }
}
