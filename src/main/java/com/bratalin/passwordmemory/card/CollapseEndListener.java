/*
 * When the collapse animation set finishes, marks the holder collapsed, hides its detail container
 * and restores the normal card colour; the expanded flag flips only here, after the animation, so
 * toggleExpanded keeps seeing the old state until then.
 */
package com.bratalin.passwordmemory.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bratalin.passwordmemory.R;

class CollapseEndListener extends AnimatorListenerAdapter {
    final PasswordViewHolder holder;

    CollapseEndListener(PasswordViewHolder ph) {
        this.holder = ph;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.expanded = false;
        holder.container.setVisibility(View.GONE);
        holder.cardView.setCardBackgroundColor(holder.cardView.getContext().getResources().getColor(R.color.card));
    }
}
