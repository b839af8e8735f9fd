/*
 * When reader is an h, its own o() does the work; otherwise the peeked code in reader.i, filled
 * through a.access$4600 when it is 0, is rewritten 13 to 9, 12 to 8 and 14 to 10, and any other
 * code throws IllegalStateException with line, column and path.
 */
package com.b.a.d;

import com.b.a.b.a.h;
import com.b.a.b.u;

final class b extends u {

    @Override
    public void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int p = reader.i;
        if (p == 0)
            p = a.access$4600(reader);

        if (p == 13) {
            reader.i = 9;
        } else if (p == 12) {
            reader.i = 8;
        } else if (p == 14) {
            reader.i = 10;
        } else {
            throw new IllegalStateException("Expected a name but was "
                    + reader.f() + "  at line " + reader.v() + " column "
                    + reader.w() + " path " + reader.q());
        }
    }
}
