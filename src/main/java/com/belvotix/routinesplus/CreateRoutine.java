package com.belvotix.routinesplus;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvotix.routinesplus.models.DataSession;
import com.belvotix.routinesplus.models.Routine;
import com.belvotix.routinesplus.models.RoutineDao;

/**
 * Create or edit a Routine via this view
 */
public class CreateRoutine extends android.support.v7.app.AppCompatActivity {

    private RoutineDao routineDao;
    /**
     * The palette position picked on this screen; onSaveInstanceState keeps it over a
     * configuration change, and each launch starts from the default or the edited routine's icon.
     */
    private int selectedColorPosition = 0;  //default position in the palette

    /**
     * Simply changes the color of the default button circle with the selected color
     *
     * @param selectedColor the actual color value
     */
    private void showSelectedColor(int selectedColor) {
        //use the default_button_circle as a background for the drawable
        Button selectColorButton = (Button) findViewById(R.id.select_color);
        Drawable colorSwatch = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.default_button_circle);
        colorSwatch.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        selectColorButton.setCompoundDrawablesWithIntrinsicBounds(colorSwatch, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 43 must match the request code used when launching ColorPickerGrid.
        if (requestCode == 43 && resultCode == RESULT_OK) {
            //must be consistent with the selection in the ColorPickerGrid activity
            selectedColorPosition = data.getIntExtra("colorPosition", 0);
            showSelectedColor(ColorUtils.paletteColor(selectedColorPosition));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_routine_activity);

        DataSession dataSession = ((RoutinesApp) getApplication()).getDaoSession();
        routineDao = dataSession.getRoutineDao();
        //create new routine button
        Button newRoutineButton = (Button) findViewById(R.id.create_routine_button);
        newRoutineButton.setEnabled(false);  //title is blank
        newRoutineButton.setOnClickListener(new NewRoutineClickListener());
        //the color select button
        Button selectColorButton = (Button) findViewById(R.id.select_color);
        selectColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //display the color picker grid view
                Intent selectColorIntent = new Intent(v.getContext(), ColorPickerGrid.class);
                startActivityForResult(selectColorIntent, 43);
            }
        });

        final EditText newRoutineTitle = (EditText) findViewById(R.id.routine_title_input);
        //retrieve icon chosen on configuration change
        if (savedInstanceState != null) {
            // This restores the choice from before a rotation or recreation, which
            // onSaveInstanceState stored under the same key.
            selectedColorPosition = savedInstanceState.getInt("colorPosition", 0);
            showSelectedColor(ColorUtils.paletteColor(selectedColorPosition));
        }

        //check if the CreateRoutine was called to edit an existing routine
        Bundle extras = getIntent().getExtras();
        // The edit extra switches this screen into edit mode, with a different button label and
        // listener.
        if (extras != null && extras.getParcelable("editRoutine") != null) {
            Routine editRoutine = extras.getParcelable("editRoutine");
            newRoutineButton.setEnabled(true);  //title is not blank
            if (editRoutine != null) {
                newRoutineTitle.setText(editRoutine.getTitle());
                newRoutineTitle.setSelection(newRoutineTitle.getText().length());  //set cursor to end
                // The routine icon is a palette index, not a color value.
                selectedColorPosition = editRoutine.getIcon();
                showSelectedColor(ColorUtils.paletteColor(editRoutine.getIcon()));
                //reset routine icon when configuration changing
                if (savedInstanceState != null) {
                    // A saved choice made before a configuration change wins over the routine's
                    // stored icon, which is only the fallback.
                    selectedColorPosition = savedInstanceState.getInt("colorPosition", editRoutine.getIcon());
                    showSelectedColor(ColorUtils.paletteColor(selectedColorPosition));
                }
            }
            //modify the create_routine_button to do something else, update the edited object
            newRoutineButton.setText(R.string.save_routine_changes);
            newRoutineButton.setOnClickListener(new EditRoutineClickListener());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final EditText titleInput = (EditText) findViewById(R.id.routine_title_input);
        final Button createButton = (Button) findViewById(R.id.create_routine_button);
        // A new watcher is added on every resume, so watchers pile up, but each one only sets the
        // same enabled state.
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                createButton.setEnabled(titleInput.getText().length() > 0);  //if length > 0 enable button
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This must be written before super so it is part of the saved bundle.
        outState.putInt("colorPosition", selectedColorPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Click Listener for the new routine/create button
     */
    private class NewRoutineClickListener implements View.OnClickListener {
        private EditText titleInput;
        private String title;

        @Override
        public void onClick(View v) {
            titleInput = (EditText) findViewById(R.id.routine_title_input);
            title = titleInput.getText().toString().trim();
            // Checking after trim rejects a title of only spaces, even if the button is enabled.
            if (!title.isEmpty()) {
                //proceed with creating new routine
                Routine routine = new Routine();
                routine.setTitle(title);
                routine.setIcon(selectedColorPosition);
                // The routine is stored in the database before it is sent back, so the caller gets
                // the stored object.
                routineDao.insert(routine);
                Intent resultIntent = getIntent();
                resultIntent.putExtra("newRoutine", routine);  //pass back the new routine object
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * Click Listener for the edit button
     */
    private class EditRoutineClickListener implements View.OnClickListener {
        private EditText titleInput;
        private String title;

        @Override
        public void onClick(View v) {
            titleInput = (EditText) findViewById(R.id.routine_title_input);
            title = titleInput.getText().toString().trim();
            if (!title.isEmpty()) {
                //proceed with updating the routine
                Bundle extras = getIntent().getExtras();
                if (extras != null && extras.getParcelable("editRoutine") != null) {
                    Routine routine = extras.getParcelable("editRoutine");
                    // The position comes back unchanged so the caller knows which list item to
                    // refresh.
                    int position = extras.getInt("editedRoutinePosition");  //get adapter position of the item
                    if (routine != null) {
                        //update the title and color icon
                        routine.setTitle(title);
                        routine.setIcon(selectedColorPosition);
                    }
                    final Intent resultIntent = getIntent();
                    // This passes back only the changed copy; saving it is up to the receiver.
                    resultIntent.putExtra("updatedRoutine", routine);  //pass back the updated routine object
                    resultIntent.putExtra("editedRoutinePosition", position);  //pass back the position of routine
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }
}
