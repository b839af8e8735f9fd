/*
 * Applies each integer frame of the delete animation to the card height, which
 * PasswordViewHolder.collapse drives from the expanded height down to zero.
 */
package com.bratalin.passwordmemory.card;

import android.animation.ValueAnimator;

class DeleteHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final PasswordViewHolder holder;

    DeleteHeightListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        holder.setCardHeight(val);
    }
}
