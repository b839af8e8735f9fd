/*
 * Two keyboard helpers. One watches global layout passes and reports when the on-screen keyboard
 * appears or goes, judged by how far the visible window frame ends above the root view's height.
 * The other hides the keyboard.
 */
package com.bratalin.passwordmemory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SheetHelper {
    /**
     * The keyboard takes more than this share of the screen height when it shows.
     */
    private static final float KEYBOARD_SHARE = 0.15f;

    private SheetHelper() {
    }

    /**
     * Calls onVisibilityChanged each time the keyboard shows or hides over the root view. A later
     * call for the same view replaces the earlier observer.
     */
    public static void observeKeyboardVisibility(View root, Function1<? super Boolean, Unit> onVisibilityChanged) {
        ViewTreeObserver.OnGlobalLayoutListener previous =
                (ViewTreeObserver.OnGlobalLayoutListener) root.getTag(root.getId());
        root.getViewTreeObserver().removeOnGlobalLayoutListener(previous);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int screenHeight = root.getRootView().getHeight();
                // Example: on a 2000 px root with the visible frame ending at 1400, 600 px are
                // covered, more than 300 (15%), so the keyboard counts as shown; at 1950 only 50
                // px are covered, so it counts as hidden.
                boolean nowVisible = screenHeight - frame.bottom > screenHeight * KEYBOARD_SHARE;
                // Only changes are reported, because global layout fires on every layout pass.
                if (nowVisible != visible) {
                    visible = nowVisible;
                    onVisibilityChanged.invoke(nowVisible);
                }
            }
        };
        // The listener is kept as a tag keyed by the view's id so that the next call can remove
        // it; setTag with an int key needs a resource id, so root must have one.
        root.setTag(root.getId(), listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token that the keyboard
        // is hidden from.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
