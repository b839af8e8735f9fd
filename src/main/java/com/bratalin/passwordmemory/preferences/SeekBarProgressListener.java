/*
 * Mirrors a seek bar's progress into the password-length dialog's label as text, whether or not
 * the user made the change; touch start and stop do nothing.
 */
package com.bratalin.passwordmemory.preferences;

import android.widget.SeekBar;

import com.bratalin.passwordmemory.databinding.DialogPasswordLengthBinding;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    final DialogPasswordLengthBinding binding;

    SeekBarProgressListener(DialogPasswordLengthBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 16 becomes the label text "16".
        binding.lengthValue.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
