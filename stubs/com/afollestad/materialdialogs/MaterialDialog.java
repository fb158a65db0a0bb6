// Stand-in for material-dialogs' MaterialDialog: a framework Dialog with a message or a text
// input, and a positive and a negative button.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final EditText input;
    private final Button positiveButton;

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        if (builder.contentId != 0) {
            TextView content = new TextView(builder.context);
            content.setText(builder.contentId);
            layout.addView(content);
        }
        positiveButton = new Button(builder.context);
        positiveButton.setText(builder.positiveTextId);
        positiveButton.setTextColor(buttonColors(builder.positiveColor));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.inputCallback != null) {
                    builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                }
                if (builder.positiveCallback != null) {
                    builder.positiveCallback.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                }
                dismiss();
            }
        });
        Button negativeButton = new Button(builder.context);
        negativeButton.setText(builder.negativeTextId);
        negativeButton.setTextColor(buttonColors(builder.negativeColor));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            input.setInputType(builder.inputType);
            input.setBackgroundTintList(ColorStateList.valueOf(builder.widgetColor));
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.inputMaxLength)});
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    positiveButton.setEnabled(s.length() >= builder.inputMinLength);
                }
            });
            layout.addView(input);
        } else {
            input = null;
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        layout.addView(buttons);
        setContentView(layout);
    }

    /** The button's colour, greyed while it is disabled. */
    private static ColorStateList buttonColors(int color) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{0x61000000, color});
    }

    public View getActionButton(DialogAction which) {
        return positiveButton;
    }

    /** The input field, or null when the dialog has none. */
    public EditText g() {
        return input;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private int contentId;
        private int positiveTextId;
        private int negativeTextId;
        private int positiveColor = 0xFF009688;
        private int negativeColor = 0xFF757575;
        private int widgetColor = 0xFF009688;
        private int inputType;
        private int inputMinLength;
        private int inputMaxLength = Integer.MAX_VALUE;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;
        private SingleButtonCallback positiveCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the message. */
        public Builder a(int contentId) {
            this.contentId = contentId;
            return this;
        }

        /** Sets the positive button's text. */
        public Builder b(int positiveTextId) {
            this.positiveTextId = positiveTextId;
            return this;
        }

        /** Sets the negative button's text. */
        public Builder e(int negativeTextId) {
            this.negativeTextId = negativeTextId;
            return this;
        }

        /** Sets the input's type. */
        public Builder g(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /** Sets the input's colour. */
        public Builder f(int widgetColor) {
            this.widgetColor = widgetColor;
            return this;
        }

        /** Sets the positive button's colour. */
        public Builder c(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        /** Sets the negative button's colour. */
        public Builder d(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        /** Sets the range of the input's length; outside it the positive button is disabled. */
        public Builder a(int minLength, int maxLength) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        /** Adds a text input with that hint and prefilled text. */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        /** Sets the callback of the positive button. */
        public Builder a(SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public MaterialDialog b() {
            return new MaterialDialog(this);
        }
    }
}
