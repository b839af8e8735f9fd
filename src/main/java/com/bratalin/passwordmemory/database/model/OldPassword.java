package com.bratalin.passwordmemory.database.model;

import c.a.b.v.c_2;

/**
 * The annotated names match the columns of the passwords table, including `_id` for mId.
 */
public class OldPassword {
    public static final String ID = "_id";
    public static final String NOTE = "note";
    public static final String PASSWORD = "password";
    public static final String TITLE = "title";
    public static final String USER = "user";
    @c_2("_id")
    public long mId;
    @c_2(TITLE)
    public String mTitle;
    @c_2(PASSWORD)
    public String mPassword;
    @c_2(USER)
    public String mUser;
    @c_2(NOTE)
    public String mNote;
}
