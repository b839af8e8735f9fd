/*
 * Sets the copy-user button to GONE once its shrink-and-fade animation ends, so the hidden button
 * stops taking layout space and clicks; hideCopyButtons attaches it.
 */
package com.bratalin.passwordmemory.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CopyUserHideListener extends AnimatorListenerAdapter {
    final PasswordViewHolder holder;

    CopyUserHideListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.copyUserButton.setVisibility(View.GONE);
    }
}
