/*
 * Holds the list screen's views: the recycler of entries, the image and text shown when there are
 * none, and the extended add button, each found by id once.
 */
package com.bratalin.passwordmemory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalin.passwordmemory.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class PasswordListFragmentBinding extends LayoutBinding {
    public final RecyclerView recyclerView;
    public final ImageView emptyImage;
    public final TextView emptyText;
    public final ExtendedFloatingActionButton addButton;

    public PasswordListFragmentBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyImage = root.findViewById(R.id.empty_image);
        emptyText = root.findViewById(R.id.empty_text);
        addButton = root.findViewById(R.id.add_button);
    }

    /**
     * It is inflated with no parent and not attached, so the root's layout parameters are not
     * resolved against a container; the caller must add or return the root itself.
     */
    public static PasswordListFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.password_list_fragment, null, false);
    }
}
