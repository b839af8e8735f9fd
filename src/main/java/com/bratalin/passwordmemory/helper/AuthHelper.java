package com.bratalin.passwordmemory.helper;

import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import com.bratalin.passwordmemory.PasswordApplication;

public final class AuthHelper {
    private AuthHelper() {
    }

    /**
     * Asks the device's biometric service whether a biometric can unlock now (hardware present and
     * enrolled). Devices before Android 10 have no such service and answer no.
     */
    public static boolean isBiometricReady() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        BiometricManager manager = PasswordApplication.getInstance().getSystemService(BiometricManager.class);
        return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
