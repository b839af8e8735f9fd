package com.bratalin.passwordmemory.util;

import java.util.Comparator;

class DescendingComparator  implements Comparator {

    private final DialogController owner;

    DescendingComparator(DialogController owner) {
        this.owner = owner;
    }

    public int compareEntries(TimedEntry p1, TimedEntry p2) {
        return p1.time < p2.time ? 1 : p1.time > p2.time ? -1 : 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((TimedEntry) o1, (TimedEntry) o2);
    }
}
