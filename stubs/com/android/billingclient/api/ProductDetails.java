// Stands in for Google Play Billing's ProductDetails. With no store here no product is ever
// returned, so none is created.
package com.android.billingclient.api;

public final class ProductDetails {

    private ProductDetails() {
    }

    public String getProductId() {
        return "";
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public static final class OneTimePurchaseOfferDetails {

        private OneTimePurchaseOfferDetails() {
        }

        public String getFormattedPrice() {
            return "";
        }
    }
}
