/*
 * On each frame of the collapse, it reads the animator's current value and passes it to the holder
 * as the card elevation; the animator must produce floats, because the value is cast to float.
 */
package com.bratalin.passwordmemory.card;

import android.animation.ValueAnimator;

/**
 * Feeds the 5 to 0 float into the card elevation during collapse(AnimatorListenerAdapter).
 */
class DeleteElevationListener implements ValueAnimator.AnimatorUpdateListener {
    final PasswordViewHolder holder;

    DeleteElevationListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float dpValue = (float) animation.getAnimatedValue();
        holder.setElevation(dpValue);
    }
}
