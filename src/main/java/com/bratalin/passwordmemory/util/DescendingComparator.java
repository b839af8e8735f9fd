/*
 * Orders changelog release items newest first by version code.
 */
package com.bratalin.passwordmemory.util;

import java.util.Comparator;

import de.cketti.library.changelog.ChangeLog.ReleaseItem;

class DescendingComparator implements Comparator<ReleaseItem> {

    private final DialogController owner;

    DescendingComparator(DialogController owner) {
        this.owner = owner;
    }

    public int compareEntries(ReleaseItem p1, ReleaseItem p2) {
        // The comparison is reversed: codes 5 and 3 give -1, so 5 sorts ahead, and equal codes
        // give 0.
        return p1.versionCode < p2.versionCode ? 1 : p1.versionCode > p2.versionCode ? -1 : 0;
    }

    @Override
    public int compare(ReleaseItem o1, ReleaseItem o2) {
        return compareEntries(o1, o2);
    }
}
