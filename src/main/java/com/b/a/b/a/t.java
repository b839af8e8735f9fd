/*
 * One bound field: g is its name, and h and i say whether it is written and read; r implements the
 * two a methods.
 */
package com.b.a.b.a;

import java.io.IOException;

abstract class t {

    final String g;
    final boolean h;
    final boolean i;

    protected t(String name, boolean serialized, boolean deserialized) {
        this.g = name;
        this.h = serialized;
        this.i = deserialized;
    }

    abstract void a(com.b.a.d.a reader,
                    Object value) throws IllegalAccessException;

    abstract void a(com.b.a.d.d writer,
                    Object value) throws IOException, IllegalAccessException;
}
