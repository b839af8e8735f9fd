/*
 * When the expand animation set ends, marks the holder expanded and notifies the callback, so
 * onExpanded fires only once the card has reached full height; setCallback must already have run.
 */
package com.bratalin.passwordmemory.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandEndListener extends AnimatorListenerAdapter {
    final PasswordViewHolder holder;

    ExpandEndListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.expanded = true;
        holder.callback.onExpanded();
    }
}
