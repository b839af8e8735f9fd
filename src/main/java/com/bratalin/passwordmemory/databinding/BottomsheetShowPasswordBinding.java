/*
 * Holds the views of the entry form in the bottom sheet: the title, user, password and note fields
 * and the generate and save buttons, which PasswordAdapter fills and wires.
 */
package com.bratalin.passwordmemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.bratalin.passwordmemory.R;
import com.google.android.material.textfield.TextInputLayout;

public class BottomsheetShowPasswordBinding extends LayoutBinding {
    public final TextInputLayout titleLayout;
    public final TextInputLayout userLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout noteLayout;
    public final Button generateButton;
    public final Button saveButton;

    /**
     * Each view is looked up once, by id under root; an id missing from the layout leaves that
     * field null.
     */
    public BottomsheetShowPasswordBinding(DataBindingComponent component, View root) {
        super(component, root);
        titleLayout = root.findViewById(R.id.title_layout);
        userLayout = root.findViewById(R.id.user_layout);
        passwordLayout = root.findViewById(R.id.password_layout);
        noteLayout = root.findViewById(R.id.note_layout);
        generateButton = root.findViewById(R.id.generate_button);
        saveButton = root.findViewById(R.id.save_button);
    }

    /**
     * DataBindingUtil builds the binding through the mapper and returns it as this type; with
     * attachToRoot false, the caller adds the view, as RecyclerView does with a holder's view.
     */
    public static BottomsheetShowPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.bottomsheet_show_password, root, attachToRoot);
    }
}
