/*
 * Drives the unlocked list screen with the master key pw: the empty state, cards with a coloured
 * initial, search, the add sheet, and expanding, copying from, editing and deleting cards. Each
 * test stores its entries with TestData before unlocking, so the first list already shows them.
 * cardTitles measures and lays out the RecyclerView on a fixed 1080 by 4000 box before reading
 * holders, because findViewHolderForAdapterPosition returns only holders that are laid out.
 * expandFirstCard builds on it and then advances the main looper a second so the expansion
 * settles. Dialogs and buttons are clicked as a user would, and the store and list are checked
 * afterwards.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalin.passwordmemory.card.PasswordViewHolder;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.bratalin.passwordmemory.util.PasswordUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        PasswordApplication.getInstance().setMasterKey("pw");
    }

    private static RecyclerView list(PasswordsActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The titles the list's cards show, in order. */
    private static List<String> cardTitles(PasswordsActivity activity) {
        RecyclerView list = list(activity);
        // The box is tall enough for every card these tests store, so each adapter position has a
        // laid-out holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        // Titles come from the bound holders, so they show what the cards display, not just what
        // the adapter holds.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((PasswordViewHolder) list.findViewHolderForAdapterPosition(i)).passwordTitle.getText().toString());
        }
        return titles;
    }

    private static PasswordViewHolder expandFirstCard(PasswordsActivity activity) {
        // Called only for its layout pass, so position 0 has a holder to click.
        cardTitles(activity);
        PasswordViewHolder card = (PasswordViewHolder) list(activity).findViewHolderForAdapterPosition(0);
        card.cardView.performClick();
        // Runs everything posted or scheduled within the next second, which the tests take as long
        // enough for the card to open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return card;
    }

    /**
     * text and type go through the TextInputLayout's edit text, the way the sheet's fields are
     * built.
     */
    private static String text(PasswordsActivity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getEditText().getText().toString();
    }

    private static void type(PasswordsActivity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    @Test
    public void listShowsCardsWithLetterOrEmptyState() throws Exception {
        PasswordsActivity empty = TestData.unlock("pw").get();
        // With nothing stored the empty text shows and the list is gone.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, list(empty).getVisibility());

        TestData.store("bank", "me", "1", "");
        TestData.store("Mail", "me", "2", "");
        // A second unlock builds a new screen that reads the two entries just stored.
        PasswordsActivity activity = TestData.unlock("pw").get();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
        // Order ignores case: bank before Mail.
        assertEquals(List.of("bank", "Mail"), cardTitles(activity));
        TextView bank = ((PasswordViewHolder) list(activity).findViewHolderForAdapterPosition(0)).letter;
        TextView mail = ((PasswordViewHolder) list(activity).findViewHolderForAdapterPosition(1)).letter;
        // The initial is the title's first character in upper case.
        assertEquals("B", bank.getText().toString());
        // The expected colour is computed from the first character as stored, lowercase b and
        // uppercase M, and compared with the solid colour of the letter's background.
        assertEquals(PasswordUtils.letterColor("b"), ((GradientDrawable) bank.getBackground()).getColor().getDefaultColor());
        assertEquals(PasswordUtils.letterColor("M"), ((GradientDrawable) mail.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void searchNarrowsByTitleAndClearingRestores() throws Exception {
        TestData.store("Bank", "me", "1", "");
        TestData.store("Mail", "me", "2", "");
        TestData.store("Online banking", "me", "3", "");
        PasswordsActivity activity = TestData.unlock("pw").get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item is expanded before its SearchView is read and queried.
        toolbar.getMenu().findItem(R.id.menu_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Query text filters without submitting; BANK matches Bank and Online banking, so matching
        // ignores case and is not limited to the start of the title.
        search.setQuery("BANK", false);
        assertEquals(List.of("Bank", "Online banking"), cardTitles(activity));
        // An empty query brings back every stored entry.
        search.setQuery("", false);
        assertEquals(List.of("Bank", "Mail", "Online banking"), cardTitles(activity));

        // A card edited, then deleted, while searching: the search stays, and clearing it shows
        // the store without the deleted entry.
        search.setQuery("bank", false);
        PasswordViewHolder card = expandFirstCard(activity);
        // The edit button toggles: the first click opens the fields for editing and the second
        // stores the change, which the edit test below also relies on.
        card.editButton.performClick();
        card.usernameSwitchEdit.setText("you");
        card.editButton.performClick();
        // Saving the edit keeps the filter in place.
        assertEquals(List.of("Bank", "Online banking"), cardTitles(activity));
        // Edit mode is entered again before delete is pressed, as in the delete test.
        card.editButton.performClick();
        card.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete and advancing the looper removes the card from the filtered list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Online banking"), cardTitles(activity));
        search.setQuery("", false);
        assertEquals(List.of("Mail", "Online banking"), cardTitles(activity));
    }

    @Test
    public void addButtonOpensSheetThatGeneratesAndSavesWithTitleOnly() throws Exception {
        // Set before unlocking so the sheet's generator uses 14.
        PasswordApplication.getSettings().setPasswordLength(14);
        ActivityController<PasswordsActivity> main = TestData.unlock("pw");
        PasswordsActivity activity = main.get();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheetContainer));
        // The sheet starts hidden.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        activity.findViewById(R.id.add_button).performClick();
        TestData.idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        activity.findViewById(R.id.generate_button).performClick();
        String generated = text(activity, R.id.password_layout);
        // The generate button fills the password field at the stored length.
        assertEquals(14, generated.length());

        type(activity, R.id.user_layout, "me");
        // Without a title, save sets an error on the title field and stores nothing.
        activity.findViewById(R.id.save_button).performClick();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.title_layout)).getError());
        assertTrue(DatabaseHelper.getPasswords().isEmpty());

        type(activity, R.id.title_layout, "Forum");
        // With a title the entry is stored with the typed user and the generated password, the
        // list shows it and the sheet hides.
        activity.findViewById(R.id.save_button).performClick();
        TestData.idle();
        List<Password> stored = DatabaseHelper.getPasswords();
        assertEquals(1, stored.size());
        assertEquals("me", stored.get(0).mUser);
        assertEquals(generated, stored.get(0).getDecryptedPassword());
        assertEquals(List.of("Forum"), cardTitles(activity));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        // Recreate replaces the activity with a new instance, which main.get() then returns.
        main.recreate();
        TestData.idle();
        // A recreated screen (a theme switch) neither reopens the sheet nor dims the list.
        View recreatedSheet = main.get().findViewById(R.id.bottomSheetContainer);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(recreatedSheet).getState());
        assertFalse(main.get().findViewById(R.id.bottomSheetParent).isClickable());
    }

    @Test
    public void expandedCardCopiesUserAndDecryptedPassword() throws Exception {
        TestData.store("Bank", "me@bank", "s3cret", "");
        PasswordsActivity activity = TestData.unlock("pw").get();
        PasswordViewHolder card = expandFirstCard(activity);
        // Clicking the card shows its detail container.
        assertEquals(View.VISIBLE, card.container.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        card.itemView.findViewById(R.id.copy_user_button).performClick();
        assertEquals("me@bank", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each copy replaces the primary clip, and the password copied is the decrypted text, not
        // the stored form.
        card.itemView.findViewById(R.id.copy_password_button).performClick();
        assertEquals("s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cardEditsAreStoredWithThePasswordEncrypted() throws Exception {
        Password entry = TestData.store("Bank", "me", "old", "");
        PasswordsActivity activity = TestData.unlock("pw").get();
        PasswordViewHolder card = expandFirstCard(activity);
        card.editButton.performClick();
        card.usernameSwitchEdit.setText("you");
        card.passwordSwitchEdit.setText("new pass");
        card.noteSwitchEdit.setText("a note");
        // The second edit click stores the changes.
        card.editButton.performClick();

        Password stored = DatabaseHelper.getPassword((int) entry.mId);
        assertEquals("you", stored.mUser);
        assertEquals("a note", stored.mNote);
        // The stored field does not hold the plain text, yet decrypts to it, and the card shows
        // the new plain password after saving.
        assertFalse(stored.mPassword.contains("new pass"));
        assertEquals("new pass", stored.getDecryptedPassword());
        assertEquals("new pass", card.passwordSwitchText.getText().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesFromListAndDatabase() throws Exception {
        Password entry = TestData.store("Bank", "me", "1", "");
        PasswordsActivity activity = TestData.unlock("pw").get();
        PasswordViewHolder card = expandFirstCard(activity);
        card.editButton.performClick();

        card.deleteButton.performClick();
        // Declining keeps both the database row and the card.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(DatabaseHelper.getPassword((int) entry.mId));
        assertEquals(List.of("Bank"), cardTitles(activity));

        card.deleteButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog shows the delete prompt text.
        assertEquals(activity.getString(R.string.really_want_to_delete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(DatabaseHelper.getPassword((int) entry.mId));
        assertEquals(List.of(), cardTitles(activity));
        // Removing the last entry brings back the empty state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }
}
