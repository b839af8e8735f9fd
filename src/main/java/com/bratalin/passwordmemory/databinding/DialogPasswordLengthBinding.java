/*
 * Holds the seek bar and the text that shows the chosen length in the password length dialog; both
 * are found by id once, when DataBindingUtil.inflate builds the binding through the mapper.
 */
package com.bratalin.passwordmemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.bratalin.passwordmemory.R;

public class DialogPasswordLengthBinding extends LayoutBinding {
    public final SeekBar seekBar;
    public final TextView lengthValue;

    public DialogPasswordLengthBinding(DataBindingComponent component, View root) {
        super(component, root);
        seekBar = root.findViewById(R.id.seek_bar);
        lengthValue = root.findViewById(R.id.length_value);
    }

    public static DialogPasswordLengthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_password_length, root, attachToRoot);
    }
}
