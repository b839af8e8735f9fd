/*
 * Binds one password card in a RecyclerView row and animates it between a compact view and an
 * expanded view with editable details. A click on the card runs expand or collapseCard, which
 * share one AnimatorSet and the two stored heights; the small listener classes write each frame
 * back through setElevation and setCardHeight and flip the expanded flag when a set ends. The edit
 * button toggles edit mode, swapping the three ViewSwitchers between text and edit views and
 * reporting a save through CardActionCallback when edit mode is left. reset returns a recycled
 * holder to the collapsed, non-editing state.
 */
package com.bratalin.passwordmemory.card;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.views.IconView;

public class PasswordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public CardView cardView;
    public RelativeLayout container;
    public TextView letter;
    public IconView editButton;
    public IconView deleteButton;
    public TextView passwordTitle;
    public TextView passwordUser;

    public TextView usernameSwitchText;
    public EditText usernameSwitchEdit;
    private final ViewSwitcher usernameSwitcher;

    public TextView passwordSwitchText;
    public EditText passwordSwitchEdit;
    private final ViewSwitcher passwordSwitcher;

    public TextView noteSwitchText;
    public EditText noteSwitchEdit;
    private final ViewSwitcher noteSwitcher;

    /**
     * Changes only when an expand or collapse set ends, or in reset; it keeps its old value while
     * either animation runs.
     */
    boolean expanded;
    /**
     * Card height captured at the start of expand, before the details are shown, and reused as the
     * collapse target.
     */
    private int collapsedHeight;
    /**
     * Height measured with the details visible; start value of both the collapse and delete height
     * animations, and zero until expand has run once.
     */
    private int expandedHeight;
    /**
     * True while the switchers show the edit fields; decides whether an edit-button click saves or
     * starts editing.
     */
    private boolean editing;
    /**
     * Shown while expanded and not editing; hidden on entering edit mode and on collapse.
     */
    final IconView copyUserButton;
    final IconView copyPasswordButton;

    /**
     * Shared by expand and collapseCard; its running state is what blocks a second toggle
     * mid-animation, and each start replaces its children and end listener.
     */
    AnimatorSet animatorSet;


    /**
     * Receives card actions; null until setCallback, and copy, save, delete clicks and a finished
     * expand all call it without a null check.
     */
    CardActionCallback callback;

    /**
     * Looks up each child view once and routes clicks on the card, letter, edit, delete and both
     * copy buttons to onClick; the card starts flat at elevation 0.
     */
    public PasswordViewHolder(View v) {
        super(v);
        cardView = v.findViewById(R.id.card_view);
        cardView.setCardElevation(0);
        cardView.setOnClickListener(this);
        container = v.findViewById(R.id.container);
        letter = v.findViewById(R.id.letter);
        letter.setOnClickListener(this);
        editButton = v.findViewById(R.id.edit_button);
        editButton.setOnClickListener(this);
        deleteButton = v.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        copyUserButton = v.findViewById(R.id.copy_user_button);
        copyUserButton.setOnClickListener(this);
        copyPasswordButton = v.findViewById(R.id.copy_password_button);
        copyPasswordButton.setOnClickListener(this);

        passwordTitle = v.findViewById(R.id.password_title);
        passwordUser = v.findViewById(R.id.password_user);

        usernameSwitcher = v.findViewById(R.id.view_switch_username);
        passwordSwitcher = v.findViewById(R.id.view_switch_password);
        noteSwitcher = v.findViewById(R.id.view_switch_note);

        noteSwitchText = v.findViewById(R.id.note_switch_text);
        noteSwitchEdit = v.findViewById(R.id.note_switch_edit);

        passwordSwitchText = v.findViewById(R.id.password_switch_text);
        passwordSwitchEdit = v.findViewById(R.id.password_switch_edit);

        usernameSwitchText = v.findViewById(R.id.username_switch_text);
        usernameSwitchEdit = v.findViewById(R.id.username_switch_edit);


        animatorSet = new AnimatorSet();
    }


    void setElevation(float elevation) {
        cardView.setCardElevation(elevation);
    }

    /**
     * Writes a fixed pixel height into the card's layout params and requests a new layout; the
     * height listeners call it every frame, and reset restores WRAP_CONTENT afterwards.
     */
    void setCardHeight(int height) {
        cardView.getLayoutParams().height = height;
        cardView.requestLayout();
    }

    /**
     * Changes the edit icon to a check while editing, flips all three switchers together so they
     * stay in step, then shows or hides the delete button.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        editButton.setIcon(editing ? R.string.icon_check : R.string.icon_edit);
        // Flip the switchers only when the shown views don't match the requested mode
        if (editing&& (passwordSwitcher.getNextView() instanceof EditText) || !editing&&!(passwordSwitcher.getNextView() instanceof EditText)) {
            // Only the password switcher is checked; example: setEditing(false) with the text
            // already showing finds the EditText as next view and skips the flip, so repeated
            // calls are harmless.
            passwordSwitcher.showNext();
            usernameSwitcher.showNext();
            noteSwitcher.showNext();
        }
        animateDeleteButton();
    }

    /**
     * Ignores taps while the shared set runs, so a second tap cannot start a collapse from a
     * half-grown card; otherwise the expanded flag picks the direction.
     */
    private void toggleExpanded() {
        if (!animatorSet.isRunning()) {
            if (expanded) {
                collapseCard();
            } else {
                expand();
            }
        }
    }


    /**
     * In edit mode pops the delete button in from zero size and hides the copy buttons; otherwise
     * shrinks it away and DeleteHideListener sets it GONE afterwards.
     */
    private void animateDeleteButton() {
        if (editing) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setAlpha(0f);
            deleteButton.setScaleY(0f);
            deleteButton.setScaleX(0f);
            deleteButton.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setListener(null)
                    .setInterpolator(new OvershootInterpolator());
            hideCopyButtons();
        } else {
            deleteButton.animate()
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(200)
                    .setListener(new DeleteHideListener(this));
        }
    }


    /**
     * Hides copy and edit buttons, animates elevation 5 to 0 and height from expandedHeight back
     * to collapsedHeight over 300 ms, fades the details out while the user line returns, and
     * leaves edit mode without calling onSave.
     */
    private void collapseCard() {


        hideCopyButtons();
        hideEditButton();
        cardView.setPadding(0, 0, 0, 0);
        ValueAnimator elevationAnim = ValueAnimator.ofFloat(5f, 0f);
        elevationAnim.addUpdateListener(new CollapseElevationListener(this));
        elevationAnim.setDuration(300);
        ValueAnimator heightAnimation = ValueAnimator.ofInt(expandedHeight,
                collapsedHeight);
        heightAnimation.addUpdateListener(new CollapseHeightListener(this));
        heightAnimation.setDuration(300);
        animatorSet.playTogether(elevationAnim, heightAnimation);
        // Drops the end listener of the previous run; an ExpandEndListener still attached would
        // also fire and set expanded back to true.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new CollapseEndListener(this));
        animatorSet.start();
        // The container slides 60 px up while fading and stays VISIBLE until CollapseEndListener
        // sets it GONE.
        container.animate().alpha(0f).translationY(-60).setDuration(300);
        passwordUser.animate().alpha(1f).translationY(0).setDuration(300);
        setEditing(false);
    }

    /**
     * Pops both copy buttons in from zero size, the user button after 50 ms and the password
     * button after 100 ms so they appear in turn; package-visible so DeleteHideListener can call
     * it.
     */
    final void showCopyButtons() {
        copyUserButton.setVisibility(View.VISIBLE);
        copyUserButton.setAlpha(0f);
        copyUserButton.setScaleY(0f);
        copyUserButton.setScaleX(0f);
        copyUserButton.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setListener(null)
                .setStartDelay(50)
                .setInterpolator(new OvershootInterpolator());

        copyPasswordButton.setVisibility(View.VISIBLE);
        copyPasswordButton.setAlpha(0f);
        copyPasswordButton.setScaleY(0f);
        copyPasswordButton.setScaleX(0f);
        copyPasswordButton.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setListener(null)
                .setStartDelay(100)
                .setInterpolator(new OvershootInterpolator());

    }

    /**
     * Shrinks and fades both copy buttons in 200 ms; their listeners set them GONE only
     * afterwards, so the buttons visibly leave before dropping out of layout.
     */
    private void hideCopyButtons() {
        copyUserButton.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .setListener(new CopyUserHideListener(this));
        copyPasswordButton.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(200)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .setListener(new CopyPasswordHideListener(this));
    }

    /**
     * Makes the button visible at zero size and alpha first, so the 300 ms animation grows it from
     * nothing; the null listener cancels a pending EditHideListener.
     */
    private void showEditButton() {
        editButton.setVisibility(View.VISIBLE);
        editButton.setAlpha(0f);
        editButton.setScaleX(0f);
        editButton.setScaleY(0f);
        editButton
                .animate()
                .scaleY(1f)
                .scaleX(1f)
                .alpha(1f)
                .setDuration(300)
                .setListener(null)
                .setInterpolator(new OvershootInterpolator());
    }

    /**
     * Shrinks the edit button over 300 ms; EditHideListener then sets it GONE.
     */
    private void hideEditButton() {
        editButton.animate()
                .scaleY(0f)
                .scaleX(0f)
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .setListener(new EditHideListener(this));
    }

    /**
     * Records the compact height, measures the card with the details visible to get
     * expandedHeight, then grows it and raises elevation 0 to 5 over 300 ms in the shared set
     * while the details fade in and the user line fades away.
     */
    public void expand() {
        ValueAnimator elevationAnim = ValueAnimator.ofFloat(0f, 5f);
        elevationAnim.addUpdateListener(new ExpandElevationListener(this));
        elevationAnim.setDuration(300);
        // Read before the container becomes visible, so it is the compact height.
        collapsedHeight = cardView.getMeasuredHeight();
        container.setVisibility(View.VISIBLE);
        // Measure the card with its details visible to find the expanded height
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT,
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT,
                View.MeasureSpec.UNSPECIFIED);
        // Only the measured height is kept; the card's real size still follows the animation frame
        // by frame through setCardHeight.
        cardView.measure(widthSpec, heightSpec);
        expandedHeight = cardView.getMeasuredHeight();
        cardView.setCardBackgroundColor(cardView.getContext().getResources().getColor(R.color.card_expand));
        ValueAnimator heightAnimation = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
        heightAnimation.addUpdateListener(new ExpandHeightListener(this));
        heightAnimation.setDuration(300);
        animatorSet.playTogether(elevationAnim, heightAnimation);
        // Clears a CollapseEndListener from an earlier collapse so it cannot hide the container
        // when this expand ends.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new ExpandEndListener(this));
        animatorSet.start();
        // Starts the container transparent and 60 px up so it slides down into place as it fades
        // in.
        container.setAlpha(0f);
        container.setTranslationY(-60);
        container.animate().alpha(1f).translationY(0).setDuration(300);
        // Fades the compact user line out while sliding it 100 px down; collapseCard and reset
        // bring it back to alpha 1 and offset 0.
        passwordUser.animate().alpha(0f).translationY(100).setDuration(300);
        showEditButton();
        showCopyButtons();
    }

    /**
     * Shrinks the card from expandedHeight to zero with elevation 5 to 0 on its own AnimatorSet,
     * so toggleExpanded does not see it running; the caller's listener sits on the height
     * animation and learns when the card is gone. If the card never expanded, expandedHeight is 0
     * and the height is zero from the first frame.
     */
    public void collapse(AnimatorListenerAdapter animatorListener) {
        ValueAnimator elevationAnim = ValueAnimator.ofFloat(5f, 0f);
        elevationAnim.addUpdateListener(new DeleteElevationListener(this));
        elevationAnim.setDuration(300);
        ValueAnimator heightAnimation = ValueAnimator.ofInt(expandedHeight,
                0);
        heightAnimation.addUpdateListener(new DeleteHeightListener(this));
        heightAnimation.setDuration(300);
        heightAnimation.addListener(animatorListener);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(elevationAnim, heightAnimation);
        set.start();
    }

    public void setCallback(CardActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts a reused holder back at rest without animation: flat, WRAP_CONTENT height, normal
     * colour, details and edit button hidden, edit mode off, user line in place and expanded
     * cleared.
     */
    public void reset() {

        cardView.setCardElevation(0);
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Reassigning the params triggers a layout, undoing any fixed pixel height left by the
        // height animations.
        cardView.setLayoutParams(params);
        cardView.setCardBackgroundColor(cardView.getContext().getResources().getColor(R.color.card));
        container.setVisibility(View.GONE);
        // Also starts the delete button's hide animation through animateDeleteButton; by the time
        // DeleteHideListener runs, expanded is already false, so copy buttons stay as they are.
        setEditing(false);
        editButton.setVisibility(View.GONE);
        passwordUser.setTranslationY(0);
        passwordUser.setAlpha(1f);
        expanded = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view:
                toggleExpanded();
                break;
            case R.id.copy_user_button:
                callback.onCopyUser();
                break;
            case R.id.copy_password_button:
                callback.onCopyPassword();
                break;

            case R.id.edit_button:
                // Leaving edit mode saves: the callback receives the three edited strings first,
                // then the text views and the compact user line are updated from the same fields.
                if (editing){
                    callback.onSave(usernameSwitchEdit.getText().toString(),passwordSwitchEdit.getText().toString(),noteSwitchEdit.getText().toString());
                    usernameSwitchText.setText(usernameSwitchEdit.getText());
                    passwordUser.setText(usernameSwitchEdit.getText());
                    passwordSwitchText.setText(passwordSwitchEdit.getText());
                    noteSwitchText.setText(noteSwitchEdit.getText());
                }
                // Toggles after any save, so a click while not editing only enters edit mode and
                // reports nothing.
                setEditing(!editing);
                break;
            case R.id.delete_button:
                callback.onDelete();
                break;
            default:
                break;
        }
    }
}
