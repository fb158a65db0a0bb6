package com.belvotix.routinesplus;

import android.view.View;

import com.nispok.snackbar.Snackbar;

/**
 * Simple toast callback listener to slide view whenever a toast message is being displayed
 * above it
 */
public class ViewSlideCallback implements com.nispok.snackbar.listeners.EventListener {
    private final View anchorView;

    public ViewSlideCallback(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onShow(Snackbar toast) {
        //slide the anchor view up by the toast height
        anchorView.animate()
                .translationY(-toast.getHeight())
                .start();
    }

    @Override
    public void onShowByReplace(Snackbar toast) {
    }

    @Override
    public void onShown(Snackbar toast) {
    }

    @Override
    public void onDismiss(Snackbar toast) {
        //move the anchorView back to its original Y position
        anchorView.animate()
                .translationY(0)
                .start();
    }

    @Override
    public void onDismissByReplace(Snackbar toast) {
    }

    @Override
    public void onDismissed(Snackbar toast) {
    }
}
