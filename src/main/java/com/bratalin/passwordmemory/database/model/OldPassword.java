/*
 * Gson-mapped record of one stored password; @SerializedName binds each public field to the JSON
 * key held in the matching constant.
 */
package com.bratalin.passwordmemory.database.model;

import com.google.gson.annotations.SerializedName;

public class OldPassword {
    public static final String ID = "_id";
    public static final String NOTE = "note";
    public static final String PASSWORD = "password";
    public static final String TITLE = "title";
    public static final String USER = "user";
    /**
     * These keys match the column names of the passwords table.
     */
    @SerializedName(ID)
    public long mId;
    @SerializedName(TITLE)
    public String mTitle;
    @SerializedName(PASSWORD)
    public String mPassword;
    @SerializedName(USER)
    public String mUser;
    @SerializedName(NOTE)
    public String mNote;
}
