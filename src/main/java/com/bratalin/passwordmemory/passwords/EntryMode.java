package com.bratalin.passwordmemory.passwords;

/**
 * What the bottom sheet does with its entry: create a new one, show one, or let one change.
 */
public enum EntryMode {
    NEW, SHOW, EDIT
}
