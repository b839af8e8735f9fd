/*
 * Feeds each float frame of the collapse elevation animation into the holder's card elevation;
 * collapseCard runs it from 5 to 0.
 */
package com.bratalin.passwordmemory.card;

import android.animation.ValueAnimator;

class CollapseElevationListener implements ValueAnimator.AnimatorUpdateListener {
    final PasswordViewHolder holder;

    CollapseElevationListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float dpValue = (float) animation.getAnimatedValue();
        holder.setElevation(dpValue);
    }
}
