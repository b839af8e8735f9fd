/*
 * Concrete database class that builds an open helper for schema version 5. The helper's callbacks
 * create, drop, validate and open the passwords table. The helper goes into a configuration handed
 * to the factory held by the supplied configuration. Callbacks registered in the list h are told
 * of each create, open and destructive drop, and one PasswordDao is created lazily and shared.
 */
package com.bratalin.passwordmemory;

import androidx.room.g0;
import androidx.room.o0;
import androidx.room.q0;
import androidx.room.z;

import com.bratalin.passwordmemory.passwords.dao.PasswordDao;
import com.bratalin.passwordmemory.passwords.dao.PasswordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so the unsynchronized first check in passwordDao sees a fully published instance
     * from another thread.
     */
    private volatile PasswordDao passwordDaoInstance;

    protected g0 e() {
        return new g0(this, new HashMap(0), new HashMap(0), "passwords");
    }

    protected b.o.a.c_2 f(z configuration) {
        // The 5 passed here matches the target version of the migration in AppDatabase.
        q0 openHelper = new q0(configuration, new q0.a(5) {
            public void a(b.o.a.b_2 db) {
                db.j("CREATE TABLE IF NOT EXISTS `passwords` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `user` TEXT, `password` TEXT NOT NULL, `note` TEXT)");
                db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 with INSERT OR REPLACE keeps exactly one row holding the
                // identity string, overwritten each time the tables are created.
                db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3ca223cd488d17177cf9115e7f4d72e')");
            }

            public void d(b.o.a.b_2 db) {
                AppDatabase_Impl.this.a_4 = db;
                AppDatabase_Impl.this.p(db);
                // h may be null when no callbacks are registered, hence the checks; each loop
                // walks the list by index up to its size at that moment.
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((o0.b_2) AppDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            protected void c(b.o.a.b_2 db) {
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((o0.b_2) AppDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            public void b(b.o.a.b_2 db) {
                // Only the passwords table is dropped here; room_master_table is left in place.
                db.j("DROP TABLE IF EXISTS `passwords`");
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((o0.b_2) AppDatabase_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            public void f(b.o.a.b_2 db) {
                androidx.room.x0.c_2.a(db);
            }

            protected q0.b_2 g(b.o.a.b_2 db) {
                // Expected columns: _id is the only one with a non-zero primary-key position (1),
                // title and password are required, and user and note are nullable.
                HashMap hashMap = new HashMap(5);
                hashMap.put("_id", new androidx.room.x0.f_2.a("_id", "INTEGER", true, 1, null, 1));
                hashMap.put("title", new androidx.room.x0.f_2.a("title", "TEXT", true, 0, null, 1));
                hashMap.put("user", new androidx.room.x0.f_2.a("user", "TEXT", false, 0, null, 1));
                hashMap.put("password", new androidx.room.x0.f_2.a("password", "TEXT", true, 0, null, 1));
                hashMap.put("note", new androidx.room.x0.f_2.a("note", "TEXT", false, 0, null, 1));
                androidx.room.x0.f_2 expected = new androidx.room.x0.f_2("passwords", hashMap, new HashSet(0), new HashSet(0));
                androidx.room.x0.f_2 existing = androidx.room.x0.f_2.a(db, "passwords");
                // If the table read back from db matches, validation passes with no message;
                // otherwise the message quotes both descriptions so the mismatch can be traced.
                if (expected.equals(existing)) {
                    return new q0.b_2(true, null);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("passwords(com.bratalin.passwordmemory.passwords.model.Password).\n Expected:\n");
                sb.append(expected);
                sb.append("\n Found:\n");
                sb.append(existing);
                return new q0.b_2(false, sb.toString());
            }

            public void e(b.o.a.b_2 db) {
            }
        }, "f3ca223cd488d17177cf9115e7f4d72e", "9e2b0108eef218bf6c5094b0b9e0f7c4");
        b.o.a.c_2.b_2 config = b.o.a.c_2.b_2.a(configuration.b).c(configuration.c).b(openHelper).a();
        return configuration.a.a(config);
    }

    protected Map<Class<?>, List<Class<?>>> k() {
        HashMap hashMap = new HashMap();
        // Maps the DAO interface to the converter classes its implementation reports as required.
        hashMap.put(PasswordDao.class, PasswordDao_Impl.getRequiredConverters());
        return hashMap;
    }

    public PasswordDao passwordDao() {
        PasswordDao passwordDao;
        // Double-checked locking: once an instance exists the fast path skips the lock, and the
        // re-check inside the lock stops two threads from each creating one.
        if (this.passwordDaoInstance != null) {
            return this.passwordDaoInstance;
        }
        synchronized (this) {
            if (this.passwordDaoInstance == null) {
                this.passwordDaoInstance = new PasswordDao_Impl(this);
            }
            passwordDao = this.passwordDaoInstance;
        }
        return passwordDao;
    }
}
