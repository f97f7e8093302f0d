/*
 * Shows the animator's fail view only if the animator still reports loading when this runs;
 * otherwise it does nothing.
 */
package com.yy.ourtimes.widget;

class LoadingFailRunnable implements Runnable{
    final LoadingAnimator animator;

    LoadingFailRunnable(LoadingAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (animator.isLoading()) {
            animator.showFailView();
        }
    }
}
