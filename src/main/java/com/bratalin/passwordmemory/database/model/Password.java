package com.bratalin.passwordmemory.database.model;

import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.util.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored entry. mPassword is held encrypted with the master key; the JSON names are the column
 * names, as in OldPassword.
 */
@DatabaseTable(tableName = "passwords")
public class Password {
    @SerializedName(OldPassword.ID)
    @DatabaseField(columnName = OldPassword.ID, generatedId = true)
    public long mId;
    @SerializedName(OldPassword.TITLE)
    @DatabaseField(columnName = OldPassword.TITLE)
    public String mTitle;
    @SerializedName(OldPassword.USER)
    @DatabaseField(columnName = OldPassword.USER)
    public String mUser;
    @SerializedName(OldPassword.PASSWORD)
    @DatabaseField(columnName = OldPassword.PASSWORD)
    public String mPassword;
    @SerializedName(OldPassword.NOTE)
    @DatabaseField(columnName = OldPassword.NOTE)
    public String mNote;

    /**
     * The password in plain text, or an empty string when the master key does not open it.
     */
    public String getDecryptedPassword() {
        try {
            return CryptoUtils.decrypt(PasswordApplication.getInstance().getMasterKey(), mPassword);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * One backup line: the entry as JSON, encrypted with the master key.
     */
    public String getPasswordAsEncrypedString() {
        try {
            return CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(), new Gson().toJson(this));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
