// Stand-in for the message bar library's bar (called as com.c.a.f): a line of text with an
// optional action, shown at the bottom of an activity by com.c.a.h.
package com.c.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f extends LinearLayout {
    /** The durations a bar can have. */
    public enum a {
        LENGTH_SHORT(2000);

        final long millis;

        a(long millis) {
            this.millis = millis;
        }
    }

    final TextView text;
    final Button action;
    long duration = 3500;
    com.c.a.c.c eventListener;
    com.c.a.c.a actionListener;

    private f(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(50, 50, 50));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(32, 32, 32, 32);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        action = new Button(context);
        action.setVisibility(GONE);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.a(f.this);
                h.dismiss(f.this);
            }
        });
        addView(action);
    }

    /** Makes a bar. */
    public static f a(Context context) {
        return new f(context);
    }

    public f a(a duration) {
        this.duration = duration.millis;
        return this;
    }

    public f a(int textId) {
        text.setText(textId);
        return this;
    }

    public f a(CharSequence message) {
        text.setText(message);
        return this;
    }

    public f a(com.c.a.c.c eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    /** Sets the background colour. */
    public f c(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Sets the action's label and shows it. */
    public f b(int labelId) {
        action.setText(labelId);
        action.setVisibility(VISIBLE);
        return this;
    }

    public f a(com.c.a.c.a actionListener) {
        this.actionListener = actionListener;
        return this;
    }
}
