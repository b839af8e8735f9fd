/*
 * Fetches the purchase item list from BillingHelper on a background thread and passes it, on the
 * UI thread, to the ResultCallback given at construction.
 */
package com.bratalin.passwordmemory.task;

import android.os.AsyncTask;

import com.bratalin.passwordmemory.callback.ResultCallback;
import com.bratalin.passwordmemory.database.model.PurchaseItem;
import com.bratalin.passwordmemory.util.BillingHelper;

import java.util.ArrayList;

public class PurchaseLoadTask extends AsyncTask<Void, Void, ArrayList<PurchaseItem>> {

    private BillingHelper billing;
    private ResultCallback<ArrayList<PurchaseItem>> listener;

    public PurchaseLoadTask(BillingHelper billing, ResultCallback<ArrayList<PurchaseItem>> listener) {
        this.billing = billing;
        this.listener = listener;
    }

    protected ArrayList<PurchaseItem> loadPurchases(Void... params) {
        // Whatever getItems returns, null included, is handed to the listener unchanged.
        return billing.getItems();
    }

    protected void deliverResult(ArrayList<PurchaseItem> result) {
        // The superclass hook runs before the listener, and the listener is called once per
        // executed task.
        super.onPostExecute(result);
        listener.onResult(result);
    }


    @Override
    protected ArrayList<PurchaseItem> doInBackground(Void... params) {
        return loadPurchases(params);
    }

    @Override
    protected void onPostExecute(ArrayList<PurchaseItem> result) {
        deliverResult(result);
    }

}
