// Stand-in for the message bar library's manager (called as com.c.a.h): shows one bar at a time
// at the bottom of an activity, and takes it away after its duration.
package com.c.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class h {
    private static f shown;

    /** Shows the bar in the activity that made it. */
    public static void a(f bar) {
        a(bar, (Activity) bar.getContext());
    }

    /** Shows the bar at the bottom of the activity, in place of the one shown. */
    public static void a(final f bar, Activity activity) {
        if (shown != null) {
            dismiss(shown);
        }
        shown = bar;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.post(new Runnable() {
            @Override
            public void run() {
                if (bar.eventListener != null) {
                    bar.eventListener.a(bar);  //once it is laid out, so that it has its height
                }
            }
        });
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(bar);
            }
        }, bar.duration);
    }

    static void dismiss(f bar) {
        ViewGroup parent = (ViewGroup) bar.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(bar);
        if (shown == bar) {
            shown = null;
        }
        if (bar.eventListener != null) {
            bar.eventListener.d(bar);
        }
    }
}
