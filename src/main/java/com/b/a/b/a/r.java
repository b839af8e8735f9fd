package com.b.a.b.a;

import java.io.IOException;
import java.lang.reflect.Field;

class r extends t {

    final q f;
    final com.b.a.j b;
    final Field c;
    final com.b.a.c.a d;
    final boolean e;
    final com.b.a.ae<?> a;

    r(q owner,
      String name,
      boolean serialized,
      boolean deserialized,
      com.b.a.j gson,
      Field field,
      com.b.a.c.a typeToken,
      boolean isPrimitive) {
        super(name, serialized, deserialized);

        this.f = owner;
        this.a = q.access$3600(owner, gson, field, typeToken);
        this.b = gson;
        this.c = field;
        this.d = typeToken;
        this.e = isPrimitive;
    }

    @Override
    void a(com.b.a.d.a reader,
           Object value) throws IllegalAccessException {
        Object fieldValue = this.a.b(reader);
        if (fieldValue != null || !this.e) {
            this.c.set(value, fieldValue);
        }
    }

    @Override
    void a(com.b.a.d.d writer,
           Object value) throws IOException, IllegalAccessException {
        Object fieldValue = this.c.get(value);
        y t = new y<>(
                this.b,
                this.a,
                this.d.b());

        t.a(writer, fieldValue);
    }
}
