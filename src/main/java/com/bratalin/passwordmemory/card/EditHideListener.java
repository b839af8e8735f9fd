/*
 * Sets the edit button GONE when its hide animation ends, so a collapsed card neither reserves its
 * space nor responds to it; hideEditButton attaches it.
 */
package com.bratalin.passwordmemory.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EditHideListener extends AnimatorListenerAdapter {
    final PasswordViewHolder holder;

    EditHideListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.editButton.setVisibility(View.GONE);
    }
}
