/*
 * Holds the three fields of the change-master-password dialog (old, new and confirmation), each
 * found by id once, when the binding is built from the inflated layout.
 */
package com.bratalin.passwordmemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.bratalin.passwordmemory.R;
import com.google.android.material.textfield.TextInputLayout;

public class DialogChangeMasterPasswordBinding extends LayoutBinding {
    public final TextInputLayout oldPasswordLayout;
    public final TextInputLayout newPasswordLayout;
    public final TextInputLayout confirmPasswordLayout;

    /**
     * The base constructor tags root with this binding before the lookups; an id the layout lacks
     * leaves its field null.
     */
    public DialogChangeMasterPasswordBinding(DataBindingComponent component, View root) {
        super(component, root);
        oldPasswordLayout = root.findViewById(R.id.old_password_layout);
        newPasswordLayout = root.findViewById(R.id.new_password_layout);
        confirmPasswordLayout = root.findViewById(R.id.confirm_password_layout);
    }

    public static DialogChangeMasterPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_change_master_password, root, attachToRoot);
    }
}
