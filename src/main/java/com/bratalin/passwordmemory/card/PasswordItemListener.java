/*
 * Receives the bound position of a card after DeleteAnimationListener removed it from the database
 * and the adapter.
 */
package com.bratalin.passwordmemory.card;

public interface PasswordItemListener {
    void onPasswordDeleted(int position);
}
