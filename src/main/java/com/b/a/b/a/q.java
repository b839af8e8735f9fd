/*
 * Builds an object adapter by reflection: the class and each superclass up to Object are scanned,
 * and every field that passes the exclusion check for reading or writing becomes a binding (r),
 * kept in a name-keyed map in scan order. The map and the instance maker that a_3 returns for the
 * type go into an s. Each r, while it is being constructed, calls back through access$3600 to
 * choose its value adapter.
 */
package com.b.a.b.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class q implements com.b.a.af {

    private final com.b.a.b.f a_3;
    private final com.b.a.i b_3;
    private final com.b.a.b.s c;

    public q(com.b.a.b.f constructorConstructor, com.b.a.i fieldNamingStrategy, com.b.a.b.s excluder) {
        this.a_3 = constructorConstructor;
        this.b_3 = fieldNamingStrategy;
        this.c = excluder;
    }

    static com.b.a.ae access$3600(q factory, com.b.a.j gson, Field field, com.b.a.c.a fieldType) {
        return factory.a(gson, field, fieldType);
    }

    /**
     * A com.b.a.a.b annotation lets g.a supply the adapter first; with no annotation or a null
     * result, gson.a is used.
     */
    private com.b.a.ae<?> a(com.b.a.j gson, Field field, com.b.a.c.a<?> fieldType) {
        com.b.a.a.b annotation = field.getAnnotation(com.b.a.a.b.class);
        if (annotation != null) {
            com.b.a.ae<?> adapter = g.a(this.a_3, gson, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }

        return gson.a(fieldType);
    }

    private t a(com.b.a.j gson,
                Field field,
                String name,
                com.b.a.c.a<?> typeToken,
                boolean serialize,
                boolean deserialize) {
        // r skips storing a null read value when this flag is set, so the field keeps its old
        // value.
        final boolean isPrimitive = com.b.a.b.af.a((Type) typeToken.a());

        return new r(this, name, serialize, deserialize, gson, field, typeToken, isPrimitive);
    }

    private String a(Field fieldName) {
        com.b.a.a.c annotation = fieldName.getAnnotation(com.b.a.a.c.class);
        // The annotation's value overrides the naming strategy b_3.
        return annotation == null ? this.b_3.a(fieldName) : annotation.a();
    }

    private Map<String, t> a(com.b.a.j gson, com.b.a.c.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        if (raw.isInterface()) {
            return result;
        }

        // Captured before type is reassigned, so the error names the requested type rather than a
        // superclass.
        Type declaredType = type.b();
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            int count = fields.length;

            for (int index = 0; index < count; ++index) {
                Field field = fields[index];

                boolean serialize = this.a(field, true);
                boolean deserialize = this.a(field, false);
                if (serialize || deserialize) {
                    field.setAccessible(true);
                    Type fieldType = com.b.a.b.b.a(type.b(), raw, field.getGenericType());

                    t boundField = this.a(
                            gson, field, a(field),
                            com.b.a.c.a.a(fieldType),
                            serialize,
                            deserialize);

                    // One map spans the whole hierarchy, so a subclass field and a superclass
                    // field both named id make this throw.
                    t previous = result.put(boundField.g, boundField);
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType
                                + " declares multiple JSON fields named " + previous.g);
                    }
                }
            }

            type = com.b.a.c.a.a(com.b.a.b.b.a(type.b(), raw, raw.getGenericSuperclass()));
            raw = type.a();
        }

        return result;
    }

    @Override
    public <T> com.b.a.ae<T> a(com.b.a.j gson, com.b.a.c.a<T> type) {
        Class<? super T> raw = type.a();
        // Primitive classes are not assignable to Object, so this returns null for them.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }

        com.b.a.b.ae objectAdapter = this.a_3.a(type);
        return new s<>(objectAdapter, this.a(gson, type, raw));
    }

    /**
     * Included only when excluder c rejects neither the field's declared type nor the field itself
     * for this direction.
     */
    public boolean a(Field f, boolean serialize) {
        return !this.c.a(f.getType(), serialize) && !this.c.a(f, serialize);
    }
}
