// Stands in for Google Play Billing's Purchase. The billing stand-in answers unpaid, so no purchase
// is ever created or reported; even its getters describe nothing bought.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    private Purchase() {
    }

    public List<String> getProducts() {
        return Collections.emptyList();
    }

    public int getPurchaseState() {
        return PurchaseState.UNSPECIFIED_STATE;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return "";
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
