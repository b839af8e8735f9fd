/*
 * Adapter built from q's field map. Writing brackets a non-null source with writer.d() and
 * writer.e(), emitting each writable binding's name and then its value in map order; a null source
 * goes out through writer.f(). Reading creates an instance through a, then feeds each incoming
 * name to its binding.
 */
package com.b.a.b.a;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class s<T> extends com.b.a.ae<T> {

    private final com.b.a.b.ae<T> a;
    private final Map<String, t> b;

    s(com.b.a.b.ae<T> valueAdapter, Map<String, t> boundFields) {
        this.a = valueAdapter;
        this.b = boundFields;
    }

    @Override
    public void a(com.b.a.d.d writer, T source) throws IOException {
        if (source == null) {
            writer.f();
            return;
        }

        writer.d();
        try {
            for (Iterator iterator = this.b.values().iterator(); iterator.hasNext(); ) {
                t boundField = (t) iterator.next();

                if (boundField.h) {
                    writer.a(boundField.g);
                    boundField.a(writer, source);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }

        writer.e();
    }

    @Override
    public T b(com.b.a.d.a reader) {
        if (reader.f() == com.b.a.d.c.NULL) {
            reader.j();
            return null;
        }

        // The instance exists before any field is read; fields whose names never appear keep what
        // a() gave them.
        T result = this.a.a();

        try {
            reader.c();

            String name;
            t field;
            while (reader.e()) {
                name = reader.g();
                field = this.b.get(name);
                // Unknown names and non-readable bindings have their values skipped with n(); a
                // repeated name is applied again, so the last value wins.
                if (field != null && field.i) {
                    field.a(reader, result);
                } else {
                    reader.n();
                }
            }
        } catch (IllegalStateException e) {
            throw new com.b.a.aa(e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }

        reader.d();
        return result;
    }
}
