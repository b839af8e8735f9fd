/*
 * Feeds each float frame of the expand elevation animation, 0 to 5, into the holder's card
 * elevation so the card rises while it grows.
 */
package com.bratalin.passwordmemory.card;

import android.animation.ValueAnimator;

class ExpandElevationListener implements ValueAnimator.AnimatorUpdateListener {
    final PasswordViewHolder holder;

    ExpandElevationListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float dpValue = (float) animation.getAnimatedValue();
        holder.setElevation(dpValue);
    }
}
