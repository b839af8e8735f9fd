/*
 * Builds the change log dialog as a WebView page made from the log HTML and the CSS the subclass
 * passes in. The short form adds a button that opens the full log; the full form has only OK.
 */
package com.bratalin.passwordmemory.util;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.bratalin.passwordmemory.R;

import java.util.Comparator;

import de.cketti.library.changelog.ChangeLog;

/**
 * The app's change log (res/xml/changelog_master.xml): its dialog's OK and "More" buttons, and its
 * order, newest release first.
 */
public class DialogController extends ChangeLog {

    public DialogController(Context context, String css) {
        super(context, css);
    }

    /**
     * Stores the current version code as the last one seen.
     */
    void onOkClicked() {
        updateVersionInPreferences();
    }

    /**
     * The dialog with the full log.
     */
    AlertDialog getDialog() {
        return getDialog(true);
    }

    @Override
    protected AlertDialog getDialog(boolean full) {
        WebView webView = new WebView(mContext);
        webView.loadDataWithBaseURL(null, getLog(full), "text/html", "UTF-8", null);
        // Not cancelable, so Back or a tap outside does not close it; only its buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(full ? R.string.changelog_full_title : R.string.changelog_title)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton(R.string.changelog_ok_button, new OkClickListener(this));
        // Only the short log gets the button for the full one, so the full dialog cannot open
        // itself again.
        if (!full) {
            builder.setNegativeButton(R.string.changelog_show_full, new ShowDialogClickListener(this));
        }
        return builder.create();
    }

    @Override
    protected Comparator<ReleaseItem> getChangeLogComparator() {
        return new DescendingComparator(this);
    }
}
