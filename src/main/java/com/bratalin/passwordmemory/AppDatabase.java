/*
 * Declares the abstract database, which hands out a PasswordDao and holds one migration from
 * schema version 4 to 5. The migration is reachable through the static getter and through the
 * companion, which only delegates to that getter.
 */
package com.bratalin.passwordmemory;

import androidx.room.o0;

import com.bratalin.passwordmemory.passwords.dao.PasswordDao;

import f.w.d.g;

public abstract class AppDatabase extends o0 {
    // Rebuilds the passwords table through a temporary copy, keeping its rows.
    private static final androidx.room.w0.a MIGRATION_4_5 = new androidx.room.w0.a(4, 5) {
        @Override
        public void a(b.o.a.b_2 database) {
            g.e(database, "database");
            database.j("CREATE TABLE IF NOT EXISTS `passwordsTmp` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `password` TEXT NOT NULL, `user` TEXT, `note` TEXT)");
            // Each column is named on both sides, so rows move by name rather than by position,
            // and the _id values are kept, so existing ids survive.
            database.j("INSERT INTO `passwordsTmp` (`_id`, `title`, `password`, `user`, `note`) SELECT `_id`, `title`, `password`, `user`, `note` FROM passwords");
            // The old table must be gone before the rename, or the new name would clash with it.
            database.j("DROP TABLE `passwords`");
            database.j("ALTER TABLE `passwordsTmp` RENAME TO `passwords`");
        }
    };
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final androidx.room.w0.a getMigration() {
            return getMigration4To5();
        }

        // Constructor taking Kotlin's default-constructor marker.
        public Companion(f.w.d.e_2 marker) {
            this();
        }
    }

    public abstract PasswordDao passwordDao();

    public static final androidx.room.w0.a getMigration4To5() {
        return MIGRATION_4_5;
    }
}
