/*
 * Adapts a list of File objects to list rows, showing each file's name in an inflated
 * import_list_item view and handing the File back through getItem.
 */
package com.bratalin.passwordmemory.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;

import java.io.File;
import java.util.List;

class FileListAdapter extends BaseAdapter {

    final PasswordsActivity activity;
    /**
     * Raw list; getFile casts each element to File, so any other element type fails with
     * ClassCastException when its row is shown or picked.
     */
    final List files;
    LayoutInflater inflater;

    FileListAdapter(PasswordsActivity activity, List files) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.files = files;
    }

    public File getFile(int position) {
        return (File) files.get(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; callers must go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.import_list_item, parent, false);
        }
        File file = getFile(position);
        // The layout's root view itself is cast to TextView, so import_list_item must have a
        // TextView as its root.
        TextView lblView = (TextView) view;
        lblView.setText(file.getName());
        return view;
    }
}
