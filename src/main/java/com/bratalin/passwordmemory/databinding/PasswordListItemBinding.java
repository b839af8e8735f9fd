package com.bratalin.passwordmemory.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of password_list_item, which DataBinderMapperImpl names; the list's cards use list_item.
 */
public class PasswordListItemBinding extends LayoutBinding {
    public PasswordListItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
