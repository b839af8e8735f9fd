/*
 * Copies each integer frame of the expand height animation into the card's layout height, growing
 * it from the collapsed to the measured expanded height.
 */
package com.bratalin.passwordmemory.card;

import android.animation.ValueAnimator;

class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final PasswordViewHolder holder;

    ExpandHeightListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        holder.setCardHeight(val);
    }
}
