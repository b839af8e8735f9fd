/*
 * Lets a card report delete, copy, expand-finished and save events to its owner.
 */
package com.bratalin.passwordmemory.card;

public interface CardActionCallback {
    void onDelete();

    void onCopyUser();

    void onCopyPassword();

    void onExpanded();

    void onSave(String username, String password, String note);
}
