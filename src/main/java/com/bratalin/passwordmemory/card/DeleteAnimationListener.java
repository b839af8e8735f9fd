package com.bratalin.passwordmemory.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bratalin.passwordmemory.database.DatabaseHelper;

class DeleteAnimationListener extends AnimatorListenerAdapter {
    final DeleteConfirmListener confirmListener;

    DeleteAnimationListener(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Deletes from the database first, then removes the entry from the adapter's list by the
        // same id (mId is cast to int for both calls), then tells the listener.
        DatabaseHelper.deletePassword((int) this.confirmListener.outerItem.password.mId);
        this.confirmListener.outerItem.adapter.removePassword((int) this.confirmListener.outerItem.password.mId);
        this.confirmListener.outerItem.adapter.listener.onPasswordDeleted(this.confirmListener.outerItem.position);
    }
}
