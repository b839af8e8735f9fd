/*
 * After the delete button's hide animation ends, sets it GONE and, if the holder's expanded flag
 * is set at that moment, brings the copy buttons back, as happens when edit mode ends on an open
 * card.
 */
package com.bratalin.passwordmemory.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DeleteHideListener extends AnimatorListenerAdapter {
    final PasswordViewHolder holder;

    DeleteHideListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.deleteButton.setVisibility(View.GONE);
        if (holder.expanded) {
            holder.showCopyButtons();
        }
    }
}
