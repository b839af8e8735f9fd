/*
 * Wraps the platform's in-app billing service (API version 3) for buying donation items. connect()
 * binds the service, and BillingServiceConnection then stores the proxy in service and calls
 * checkSupports(). As a result, isReady() becomes true only after that callback reports in-app
 * support. purchase() launches a buy intent from the caller's activity, and getItems() fetches and
 * parses details of three fixed product ids. disconnect() unbinds and resets all of this so
 * connect() can run again.
 */
package com.bratalin.passwordmemory.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.database.model.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BillingHelper {

    private final static String TAG = BillingHelper.class.getSimpleName();

    /**
     * This is null before the bind completes, after disconnect() and after the service drops.
     * BillingServiceConnection writes it.
     */
    IInAppBillingService service;

    private int requestCode;
    private boolean inAppSupported;
    private boolean subsSupported;
    private boolean bound = false;

    private Context context;
    private ServiceConnection connection;

    public BillingHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads RESPONSE_CODE from an Intent's extras or a Bundle. A missing code counts as 0 (OK), an
     * Integer or Long is used as is, and any other type gives 6.
     */
    private int getResponseCode(Object intent) {
        int responseCode;
        Object code = null;
        if (intent instanceof Intent) {
            code = ((Intent) intent).getExtras().get("RESPONSE_CODE");
        } else if (intent instanceof Bundle) {
            code =  ((Bundle) intent).get("RESPONSE_CODE");
        }
        if (code == null) {
            Log.i(TAG, "Bundle with null response code, assuming OK (known issue)");
            responseCode = 0;
        } else if (code instanceof Integer) {
            responseCode = ((Integer)code).intValue();
        } else if (code instanceof Long) {
            responseCode = (int)((Long)code).longValue();
        }
        else {
            Log.e(TAG, "Unexpected type for bundle response code: " + code.getClass().getName());
            responseCode = 6; // RESULT_ERROR;
        }
        return responseCode;
    }

    /**
     * Resolves the implicit intent through the package manager and pins it to the one matching
     * service component. Zero or several matches give null.
     */
    public static Intent createExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Codes 0 to 8 index the service table, codes at or below -1000 index the helper table at
     * -1000 - code, and all others read Unknown. For example, -1003 gives index 3, "-1003:
     * Purchase signature verification failed". -1011 gives index 11, past the eleven entries, so
     * it reads "-1011: Unknown IAB Helper Error". -5 gives "-5: Unknown".
     */
    private String getErrorMessage(int response) {
        String[] responses = "0: OK/1: User Canceled/2: Unknown/3: Billing Unavailable/4: Item unavailable/5: Developer Error/6: Error/7: Item Already Owned/8: Item not owned"
                .split("/");
        String[] iab_errors = "0: OK/-1001:Remote exception during initialization/-1002: Bad response received/-1003: Purchase signature verification failed/-1004: Send intent failed/-1005: User cancelled/-1006: Unknown purchase response/-1007: Missing token/-1008: Unknown error/-1009: Subscriptions not available/-1010: Invalid consumption attempt"
                .split("/");
        String result;
        if (response <= -1000) {
            int index = -1000 - response;
            result = (index >= 0 && index < iab_errors.length) ? iab_errors[index] :
                    response + ": Unknown IAB Helper Error";
        } else if (response < 0 || response >= responses.length) {
            result = response + ": Unknown";
        } else {
            result = responses[response];
        }
        return result;
    }

    private void showPurchaseError(Activity parent, int responseCode) {
        String error = getErrorMessage(responseCode);
        Toast.makeText(context, parent.getString(R.string.error_in_app_billing, error) , Toast.LENGTH_SHORT).show();
        Log.e(TAG, "Problem with purchasing item. Response Code: " + error);
    }

    /**
     * Any exception from the flow is only logged, including one from calling before service is
     * set.
     */
    private void purchaseItem(Activity parent, String id, String type) {
        try {
            startPurchaseFlow(parent, id, type);
        } catch (Exception ex) {
            Log.e(TAG, ":: purchaseItem ::" + ex, ex);
        }
    }

    /**
     * On code 0 the PendingIntent under BUY_INTENT is launched from parent, and parent's activity
     * result arrives with request code 10001. Other codes show a toast via showPurchaseError.
     */
    private void startPurchaseFlow(Activity parent, String id, String type) throws IntentSender.SendIntentException, RemoteException {
        Bundle result = service.getBuyIntent(3, context.getPackageName(), id, type, null);
        int responseCode = getResponseCode(result);
        if (responseCode == 0) {
            requestCode = 10001;
            parent.startIntentSenderForResult(((PendingIntent) result.getParcelable("BUY_INTENT")).getIntentSender(),
                    10001, new Intent(), 0, 0, 0);
        } else {
            showPurchaseError(parent, responseCode);
        }
    }

    /**
     * Runs right after service is set. A RemoteException leaves the flags unchanged, and a
     * non-zero in-app answer still goes on to the subscription check.
     */
    final void checkSupports() {
        String packageName = context.getPackageName();
        try {
            int response = service.isBillingSupported(3, packageName, "inapp");
            inAppSupported = response == 0;
            if (!inAppSupported) {
                Log.w(TAG, "Device does not support InAppBilling v3." + " Response code: " + response);
            }
            response = service.isBillingSupported(3, packageName, "subs");
            subsSupported = response == 0;
            if (!subsSupported) {
                Log.w(TAG, "Subscriptions NOT AVAILABLE. Response code: " + response);
            }
        } catch (RemoteException ex) {
            Log.e(TAG, ":: checkSupports ::" + ex, ex);
        }
    }

    /**
     * bound is set only when the intent resolves to at least one service. Otherwise isReady()
     * stays false and disconnect() skips unbindService.
     */
    private void bindBillingService() {
        Intent serviceIntent = createServiceIntent();
        if (serviceIntent != null && !context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            bound = true;
        } else {
            Log.e(TAG, "Billing service unavailable on device.");
        }
    }

    private Intent createServiceIntent() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // From API 21 the intent is converted to an explicit one naming the service component. A
        // null result makes bindBillingService report the service unavailable.
        return Build.VERSION.SDK_INT >= 21 ? createExplicitIntent(context, serviceIntent) : serviceIntent;
    }

    /**
     * A non-zero query code yields an empty list, and an absent RESPONSE_CODE reads as 0 through
     * getInt. Gson maps each DETAILS_LIST entry, a JSON string, onto PurchaseItem.
     */
    private ArrayList<PurchaseItem> getItemDetails() throws RemoteException, JSONException {
        ArrayList<PurchaseItem> items = new ArrayList<>();
        int response;
        Bundle querySkus = queryItemDetails();
        response = querySkus.getInt("RESPONSE_CODE");
        if (response == 0) {
            for (String skuDetails : querySkus.getStringArrayList("DETAILS_LIST")) {
                PurchaseItem item = new Gson().fromJson(skuDetails, PurchaseItem.class);
                items.add(item);
            }
        }
        return items;
    }

    private Bundle queryItemDetails() throws RemoteException {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("donation_password_manager_small");
        skuList.add("donation_password_manager_medium");
        skuList.add("donation_password_manager_big");

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        return service.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
    }

    public void connect() {
        connection = new BillingServiceConnection(this);
        bindBillingService();
    }

    public void purchase(Activity parent, String skuId) {
        purchaseItem(parent, skuId, "inapp");
    }

    /**
     * Does nothing unless connect() ran since the last disconnect(). Afterwards isReady() is
     * false.
     */
    public void disconnect() {
        if (connection != null) {
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
            connection = null;
            service = null;
            inAppSupported = false;
            subsSupported = false;
        }
    }

    public boolean isReady() {
        return bound && inAppSupported;
    }

    /**
     * Remote and JSON failures are printed and become an empty list, the same result as a query
     * that finds no items.
     */
    public ArrayList<PurchaseItem> getItems() {
        try {
            return getItemDetails();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
