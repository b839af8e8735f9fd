package com.bratalin.passwordmemory.util;

import java.util.Comparator;

import de.cketti.library.changelog.ChangeLog.ReleaseItem;

class DescendingComparator  implements Comparator {

    private final DialogController owner;

    DescendingComparator(DialogController owner) {
        this.owner = owner;
    }

    public int compareEntries(ReleaseItem p1, ReleaseItem p2) {
        return p1.versionCode < p2.versionCode ? 1 : p1.versionCode > p2.versionCode ? -1 : 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((ReleaseItem) o1, (ReleaseItem) o2);
    }
}
