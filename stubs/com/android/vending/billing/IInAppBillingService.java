package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the store's billing AIDL interface, which no registry serves. Billing is not rebuilt:
 * only the members BillingHelper calls are here, and nothing on this machine answers the bind, so the
 * app finds billing unavailable, as on a device without it.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    abstract class Stub {
        /**
         * The local interface a binder carries, or null when it carries none (no billing service).
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IInAppBillingService.class.getName());
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }
    }
}
