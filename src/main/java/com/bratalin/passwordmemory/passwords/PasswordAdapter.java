/*
 * Serves a RecyclerView with exactly one row, the entry form, whose contents follow the current
 * mode and the selected entry. setSelectedEntry and setMode each rebind the row, and setMode also
 * tells the host whether the sheet may be hidden. In SHOW the fields are disabled and the lower
 * button switches to EDIT; in NEW and EDIT it validates and saves, encrypting with the master key
 * held by PasswordApplication.
 */
package com.bratalin.passwordmemory.passwords;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.databinding.BottomsheetShowPasswordBinding;
import com.bratalin.passwordmemory.util.CryptoUtils;
import com.bratalin.passwordmemory.util.PasswordUtils;

/**
 * The bottom sheet's one row: a new entry (NEW), a stored one read-only (SHOW) or changing (EDIT).
 * Saving creates or updates the entry, then refreshes the list and closes the sheet.
 */
public class PasswordAdapter extends RecyclerView.Adapter<PasswordAdapter.EntryHolder> {

    private final PasswordAdapterListener listener;
    /**
     * Told whether the sheet may be swiped away: only while nothing is being typed.
     */
    private final Consumer<Boolean> hideableListener;
    /**
     * SHOW and EDIT display this entry, and EDIT saves into it; NEW ignores it, and it may be
     * null.
     */
    private Password selectedEntry;
    private EntryMode mode = EntryMode.NEW;

    public PasswordAdapter(PasswordAdapterListener listener, Consumer<Boolean> hideableListener) {
        this.listener = listener;
        this.hideableListener = hideableListener;
    }

    public void setSelectedEntry(Password entry) {
        selectedEntry = entry;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedEntry(null);
    }

    public void setMode(EntryMode mode) {
        this.mode = mode;
        // Only SHOW allows hiding; NEW and EDIT pass false, so a swipe cannot drop text being
        // typed.
        hideableListener.accept(mode == EntryMode.SHOW);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryHolder(BottomsheetShowPasswordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        BottomsheetShowPasswordBinding binding = holder.binding;
        // NEW shows empty fields even while an entry is still selected, and its save never writes
        // into that entry.
        Password entry = mode == EntryMode.NEW ? null : selectedEntry;
        boolean editable = mode != EntryMode.SHOW;
        setField(binding.titleLayout.getEditText(), entry == null ? "" : entry.mTitle, editable);
        setField(binding.userLayout.getEditText(), entry == null ? "" : entry.mUser, editable);
        // When the master key cannot decrypt the stored value, the field shows empty rather than
        // failing.
        setField(binding.passwordLayout.getEditText(), entry == null ? "" : entry.getDecryptedPassword(), editable);
        setField(binding.noteLayout.getEditText(), entry == null ? "" : entry.mNote, editable);
        // A title error left from an earlier save attempt is cleared on every rebind.
        binding.titleLayout.setError(null);
        binding.generateButton.setEnabled(editable);
        binding.generateButton.setOnClickListener(v -> binding.passwordLayout.getEditText()
                .setText(PasswordUtils.generatePassword(true, true, true, true)));
        binding.saveButton.setText(editable ? R.string.button_save : R.string.button_edit);
        // editable is captured when the row is bound; pressing Edit calls setMode, whose rebind
        // installs a listener that saves.
        binding.saveButton.setOnClickListener(v -> {
            if (editable) {
                save(binding);
            } else {
                setMode(EntryMode.EDIT);
            }
        });
    }

    private static void setField(EditText field, String text, boolean editable) {
        field.setText(text);
        field.setEnabled(editable);
    }

    private void save(BottomsheetShowPasswordBinding binding) {
        String title = binding.titleLayout.getEditText().getText().toString();
        // Blank titles are refused: "  " trims to empty and shows the error, while " Mail " passes
        // and is stored untrimmed.
        if (title.trim().isEmpty()) {
            binding.titleLayout.setError(binding.getRoot().getContext().getString(R.string.error_title_required));
            return;
        }
        // EDIT with a selection changes that object in place, keeping its mId; NEW, or EDIT with
        // no selection, starts a fresh Password.
        Password entry = mode == EntryMode.EDIT && selectedEntry != null ? selectedEntry : new Password();
        entry.mTitle = title;
        entry.mUser = binding.userLayout.getEditText().getText().toString();
        entry.mNote = binding.noteLayout.getEditText().getText().toString();
        try {
            entry.mPassword = CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(),
                    binding.passwordLayout.getEditText().getText().toString());
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        // The entry is stored first, then the list reloads and the sheet closes, so the list shows
        // the saved entry.
        DatabaseHelper.createOrUpdatePassword(entry);
        listener.onRefresh();
        listener.close();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final BottomsheetShowPasswordBinding binding;

        EntryHolder(BottomsheetShowPasswordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
