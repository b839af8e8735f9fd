/*
 * Shows Password rows from DatabaseHelper in a RecyclerView, one PasswordViewHolder per row, with
 * each row's mId as its stable id. passwords is the list on screen; unfilteredPasswords is
 * non-null only while a title filter is active, and then holds the full list. Each bind attaches a
 * PasswordItemActions holding the row's position, through which edits come back to updatePassword
 * and deletions to removePassword.
 */
package com.bratalin.passwordmemory.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.util.CryptoUtils;
import com.bratalin.passwordmemory.util.PasswordUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PasswordListAdapter extends RecyclerView.Adapter {

    private List<Password> passwords;
    /**
     * Null means no filter; filter sets it to the full list on its first call, and clearFilter
     * restores it and clears it.
     */
    private List<Password> unfilteredPasswords;

    final Context context;
    final PasswordItemListener listener;

    public PasswordListAdapter(Context context, PasswordItemListener listener) {
        this.passwords = DatabaseHelper.getPasswords();
        this.listener = listener;
        this.context = context;

        // Ids come from getItemId, which returns mId, so ids must differ between rows.
        this.setHasStableIds(true);
    }

    private CardActionCallback createItemActions(final PasswordViewHolder holder, final Password password, final int position) {
        return new PasswordItemActions(this, position, password, holder);
    }

    final void updatePassword(String user, String password, String note, Password model) {
        try {
            model.mUser = user;
            // The model is changed in place; if encryption throws, mUser is already updated,
            // mPassword and mNote are not, nothing is saved and the exception is only printed.
            model.mPassword = CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(), password);
            model.mNote = note;

            DatabaseHelper.createOrUpdatePassword(model);
            // The full list is reloaded from the database after saving; a filtered list keeps
            // showing the filter's entries, the edited one among them.
            if (this.unfilteredPasswords != null) {
                this.unfilteredPasswords = DatabaseHelper.getPasswords();
            } else {
                this.passwords = DatabaseHelper.getPasswords();
            }
        } catch (UnsupportedEncodingException | IllegalBlockSizeException | InvalidKeyException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes each displayed entry with this id and notifies the removal at its position. While a
     * filter is active, the entry leaves the full list too, so clearing the filter leaves it out.
     */
    final void removePassword(int id) {
        for (int i = 0; i < this.passwords.size(); i++) {
            if (this.passwords.get(i).mId == id) {
                this.passwords.remove(i);
                this.notifyItemRemoved(i);
            }
        }
        for (int i = 0; this.unfilteredPasswords != null && i < this.unfilteredPasswords.size(); i++) {
            if (this.unfilteredPasswords.get(i).mId == id) {
                this.unfilteredPasswords.remove(i);
            }
        }
    }

    public int findPositionById(int id) {
        for (int i = 0; i < this.passwords.size(); i++) {
            if (this.passwords.get(i).mId == id) {
                return i;
            }
        }

        // A missing id also yields 0: with ids [5, 9], looking up 9 gives 1, while 5 and 7 both
        // give 0.
        return 0;
    }

    public PasswordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new PasswordViewHolder(v);
    }

    public void refresh() {
        // Sends no change notification and leaves unfilteredPasswords as it was.
        this.passwords = DatabaseHelper.getPasswords();
    }

    public void bindViewHolder(PasswordViewHolder holder, int position) {
        final Password password = this.passwords.get(position);
        // A new callback on each bind, so its position matches this bind.
        holder.setCallback(this.createItemActions(holder, password, position));
        holder.passwordUser.setText(password.mUser);
        holder.passwordTitle.setText(password.mTitle);

        holder.usernameSwitchText.setText(password.mUser);
        holder.usernameSwitchEdit.setText(password.mUser);
        holder.noteSwitchText.setText(password.mNote);
        holder.noteSwitchEdit.setText(password.mNote);
        // Both the view form and the edit form get the decrypted password.
        holder.passwordSwitchText.setText(password.getDecryptedPassword());
        holder.passwordSwitchEdit.setText(password.getDecryptedPassword());

        // The title must be non-empty. Its first character becomes the upper-cased avatar letter
        // and also picks the avatar color, on this card's own copy of the oval.
        holder.letter.setText(String.valueOf(password.mTitle.charAt(0)).toUpperCase());
        ((GradientDrawable) holder.letter.getBackground().mutate()).setColor(PasswordUtils.letterColor(String.valueOf(password.mTitle.charAt(0))));
    }

    public void filter(final String text) {
        // TextUtils.isEmpty is true for null as well as for an empty string, and both clear the
        // filter.
        if (TextUtils.isEmpty(text)) {
            this.clearFilter();
        } else {
            if (unfilteredPasswords == null) {
                // The snapshot is taken only on the first call and is the same list object; later
                // calls filter it, not the narrowed list, so titles Mail, Bank and Map give Mail
                // and Map for ma, then Bank for b.
                unfilteredPasswords = this.passwords;
            }

            // A fresh list, so the snapshot is not altered by filtering.
            this.passwords = new ArrayList<>();
            for (Password password : unfilteredPasswords) {
                // Case-insensitive substring match on the title; user and note are not searched.
                if (password.mTitle.toLowerCase().contains(text.toLowerCase())) {
                    this.passwords.add(password);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void clearFilter() {
        // Only restore when a filter is active; otherwise the current list stays
        if (this.unfilteredPasswords != null) {
            this.passwords = this.unfilteredPasswords;
        }
        // Always null afterwards, so the next filter takes a new snapshot of the current list.
        this.unfilteredPasswords = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.passwords.size();
    }

    @Override
    public long getItemId(final int position) {
        return this.passwords.get(position).mId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PasswordViewHolder instances.
        this.bindViewHolder((PasswordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }
}
