/*
 * Adapts a Kotlin Boolean callback to the activity: when invoked with false, it posts the
 * activity's hide-sheet runnable on the layout after 150 ms. PasswordsActivity.resetBottomSheet
 * registers one through SheetHelper.observeKeyboardVisibility.
 */
package com.bratalin.passwordmemory.passwords;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class BottomSheetHideCallback implements Function1<Boolean, Unit> {
    final CoordinatorLayout layout;
    final PasswordsActivity activity;

    // Hides the bottom sheet shortly after the reported visibility turns off.
    public final void onVisibleChanged(boolean value) {
        if (!value) {
            layout.postDelayed(PasswordsActivity.getHideBottomSheetRunnable(activity), 150L);
        }
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // Unboxing here throws NullPointerException if a null Boolean is passed.
        onVisibleChanged(aBoolean);
        return Unit.INSTANCE;
    }

    BottomSheetHideCallback(CoordinatorLayout layout, PasswordsActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }
}
