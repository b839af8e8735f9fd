/*
 * Passes bind callbacks into BillingHelper: a connected binder becomes its service proxy and
 * triggers the support check, and a dropped connection clears the proxy.
 */
package com.bratalin.passwordmemory.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {

    private final BillingHelper owner;

    BillingServiceConnection(BillingHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // checkSupports() must come after this assignment, since it calls methods on service.
        owner.service = IInAppBillingService.Stub.asInterface(binder);
        owner.checkSupports();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }
}
