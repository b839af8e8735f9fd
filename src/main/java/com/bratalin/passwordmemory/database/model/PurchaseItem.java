/*
 * Plain holder that Gson fills from an in-app billing product JSON object, mapping each listed key
 * onto a public string field; even the micros price amount stays a string.
 */
package com.bratalin.passwordmemory.database.model;

import com.google.gson.annotations.SerializedName;

/**
 * In App Billing purchase item model
 */
public class PurchaseItem {
    @SerializedName("productId")
    public String mProductId;
    @SerializedName("type")
    public String mType;
    @SerializedName("price")
    public String mPrice;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("price_amount_micros")
    public String mPriceAmountMicros;
    @SerializedName("price_currency_code")
    public String mPriceCurrency;
}
