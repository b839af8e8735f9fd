package com.bratalin.passwordmemory.card;

import android.animation.ValueAnimator;

/**
 * Sets the card height on each frame of the collapse from expandedHeight to 0.
 */
class EditHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final PasswordViewHolder holder;

    EditHeightListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        holder.setCardHeight(val);
    }
}
