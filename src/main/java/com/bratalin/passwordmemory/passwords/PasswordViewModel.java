package com.bratalin.passwordmemory.passwords;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bratalin.passwordmemory.database.model.Password;

/**
 * Shared by the main screen and its list: which entry the bottom sheet shows, and when the stored
 * entries changed.
 */
public class PasswordViewModel extends ViewModel {
    private MutableLiveData<Object> state = new MutableLiveData<>();
    private final MutableLiveData<Boolean> passwordsUpdated = new MutableLiveData<>();

    /**
     * A Password to show, or null for a new entry. Each screen that asks observes a state of its
     * own, so a recreated screen does not reopen a sheet that an earlier one showed.
     */
    public LiveData<Object> getState() {
        state = new MutableLiveData<>();
        return state;
    }

    public LiveData<Boolean> getPasswordsUpdated() {
        return passwordsUpdated;
    }

    /**
     * Opens the bottom sheet on the entry, or empty for a new one when it is null.
     */
    public void openPassword(Password password) {
        state.setValue(password);
    }

    public void refreshPasswordList() {
        passwordsUpdated.setValue(true);
    }
}
