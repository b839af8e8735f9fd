/*
 * Maps layout resource ids to generated binding classes. A static table turns each of five layouts
 * into a local id. getDataBinder then checks the view's tag against that layout's expected tag
 * before constructing the matching binding. Unknown layouts yield null, and a missing or wrong tag
 * throws. The base adapters mapper is the only dependency reported.
 */
package com.bratalin.passwordmemory;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.bratalin.passwordmemory.databinding.BottomsheetShowPasswordBinding;
import com.bratalin.passwordmemory.databinding.DialogChangeMasterPasswordBinding;
import com.bratalin.passwordmemory.databinding.DialogPasswordLengthBinding;
import com.bratalin.passwordmemory.databinding.PasswordListFragmentBinding;
import com.bratalin.passwordmemory.databinding.PasswordListItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIds;

    static {
        // Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, which
        // getDataBinder treats as an unknown layout.
        layoutIds = new SparseIntArray(5);
        layoutIds.put(R.layout.bottomsheet_show_password, 1);
        layoutIds.put(R.layout.dialog_change_master_password, 2);
        layoutIds.put(R.layout.dialog_password_length, 3);
        layoutIds.put(R.layout.password_list_fragment, 4);
        layoutIds.put(R.layout.password_list_item, 5);
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Unknown layouts return null before the view is inspected, so only listed layouts can
        // raise the tag errors below.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each branch accepts only the tag layout/<name>_0; for example, a password_list_item view
        // tagged layout/password_list_fragment_0 reaches branch 5 and throws
        // IllegalArgumentException.
        if (localizedLayoutId == 1) {
            if ("layout/bottomsheet_show_password_0".equals(tag)) {
                return new BottomsheetShowPasswordBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for bottomsheet_show_password is invalid. Received: " + tag);
        } else if (localizedLayoutId == 2) {
            if ("layout/dialog_change_master_password_0".equals(tag)) {
                return new DialogChangeMasterPasswordBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_change_master_password is invalid. Received: " + tag);
        } else if (localizedLayoutId == 3) {
            if ("layout/dialog_password_length_0".equals(tag)) {
                return new DialogPasswordLengthBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_password_length is invalid. Received: " + tag);
        } else if (localizedLayoutId == 4) {
            if ("layout/password_list_fragment_0".equals(tag)) {
                return new PasswordListFragmentBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for password_list_fragment is invalid. Received: " + tag);
        } else if (localizedLayoutId != 5) {
            return null;
        } else {
            if ("layout/password_list_item_0".equals(tag)) {
                return new PasswordListItemBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for password_list_item is invalid. Received: " + tag);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Returns null for empty input, for an unknown layout or when the first view has a tag; a
        // listed layout whose first view is untagged throws, so this method never yields a
        // binding.
        if (layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Layouts are looked up by id only (DataBindingUtil.inflate); no tag maps back to one here.
     */
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * The layouts bind no variables, so there are no BR ids to name.
     */
    public String convertBrIdToString(int localId) {
        return null;
    }
}
