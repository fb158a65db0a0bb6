package com.belvotix.routinesplus;

import android.view.View;

import com.c.a.f;

/**
 * Simple toast callback listener to slide view whenever a toast message is being displayed
 * above it
 */
public class ViewSlideCallback implements com.c.a.c.c {
    private final View anchorView;

    public ViewSlideCallback(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void a(f toast) {
        //slide the anchor view up by the toast height
        anchorView.animate()
                .translationY(-toast.getHeight())
                .start();
    }

    @Override
    public void b(f toast) {
    }

    @Override
    public void c(f toast) {
    }

    @Override
    public void d(f toast) {
        //move the anchorView back to its original Y position
        anchorView.animate()
                .translationY(0)
                .start();
    }

    @Override
    public void e(f toast) {
    }

    @Override
    public void f(f toast) {
    }
}
