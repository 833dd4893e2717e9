/*
 * Sells and restores the one-time Pro product whose ID is R.string.PURCHASE_ID. onCreate shows the
 * product's price, builds a BillingClient whose listener receives purchase-flow results, and
 * starts its connection. The buy button launches the flow only when the client is ready and the
 * product is known. Both the flow listener and the restore query pass purchases to
 * handlePurchases, which sets Constant.IS_PURCHASED in SpUtil on a match. Failures go through
 * showBillingMessage.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.R;

import java.util.List;

/**
 * The Pro offer: price, purchase and restore of the R.string.PURCHASE_ID product. Only a purchase
 * in PURCHASED state sets Constant.IS_PURCHASED.
 */
public class UpdateProActivity extends AppCompatActivity {

    /**
     * Shared by the buy button's readiness check and the BILLING_UNAVAILABLE response case, so
     * both show the same text.
     */
    private static final String BILLING_UNAVAILABLE = "Billing is not available on this device";

    BillingClient billingClient;
    TextView txtPurchasePrice;
    RelativeLayout imgGetPremium, imgRestorePurchase;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pro);
        AppController.getInstance().firebaseEvent(this.getClass().getSimpleName());

        txtPurchasePrice = findViewById(R.id.txt_purchase_price);
        imgGetPremium = findViewById(R.id.img_get_premium);
        imgRestorePurchase = findViewById(R.id.img_restore_purchase);
        imgBack = findViewById(R.id.img_back);

        // When AppController.productDetailsList lacks the Pro product or the product has no
        // one-time offer, the fixed price string resource is shown instead.
        ProductDetails productDetails = getProProduct();
        if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
            txtPurchasePrice.setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        } else {
            txtPurchasePrice.setText(R.string.inr_298);
        }

        // Results of the purchase flow arrive here (launchBillingFlow's own result is not shown
        // again).
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener((billingResult, list) -> {
            // An OK result with a null list is routed to showBillingMessage and lands in its
            // default branch, so it shows "Purchase failed: " plus the debug message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                handlePurchases(list, false);
            } else {
                showBillingMessage(billingResult);
            }
        }).build();
        // The setup result is not acted on; readiness is checked with isReady each time the buy
        // button is tapped.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        imgBack.setOnClickListener(view -> onBackPressed());

        imgGetPremium.setOnClickListener(view -> {
            // Looked up again at tap time rather than reusing the one from onCreate, so the lookup
            // reflects the current list.
            ProductDetails product = getProProduct();
            if (!billingClient.isReady()) {
                Toast.makeText(this, BILLING_UNAVAILABLE, Toast.LENGTH_SHORT).show();
            } else if (product == null) {
                Toast.makeText(this, "The Pro product is not available", Toast.LENGTH_SHORT).show();
            } else {
                // One ProductDetailsParams entry, so the flow buys only the Pro product.
                BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build())).build();
                billingClient.launchBillingFlow(this, params);
            }
        });

        // Queries in-app purchases the account already owns; on OK, every returned purchase goes
        // through the same matching as a new purchase, with restore wording.
        imgRestorePurchase.setOnClickListener(view -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        handlePurchases(list, true);
                    } else {
                        showBillingMessage(billingResult);
                    }
                }));
    }

    /**
     * Linear search by product ID; returns null when the list has no match, including when it is
     * empty.
     */
    private ProductDetails getProProduct() {
        for (ProductDetails details : AppController.productDetailsList) {
            if (details.getProductId().equals(getString(R.string.PURCHASE_ID))) {
                return details;
            }
        }
        return null;
    }

    /**
     * Stops at the first purchase that includes the Pro ID and is in PURCHASED state. Pending or
     * other-product purchases are skipped, so a pending Pro purchase ends in the "not complete
     * yet" toast. With restore false, that toast is shown.
     */
    private void handlePurchases(List<Purchase> purchases, boolean restore) {
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(getString(R.string.PURCHASE_ID))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    // The acknowledgement callback is empty, and the flag below is set without
                    // waiting for it.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                    });
                }
                // Persisted flag that other screens read to treat the user as Pro.
                SpUtil.getInstance().putBoolean(Constant.IS_PURCHASED, true);
                Toast.makeText(this, restore ? "Purchase restored" : "Thank you, Pro is active", Toast.LENGTH_SHORT).show();
                finish();
                // Returns after the first match, so the no-purchase toast below does not also
                // appear.
                return;
            }
        }
        Toast.makeText(this, restore ? "No purchase to restore" : "The purchase is not complete yet", Toast.LENGTH_SHORT).show();
    }

    private void showBillingMessage(BillingResult billingResult) {
        // Maps two codes to fixed messages; any other code, including OK, shows the library's
        // debug message after "Purchase failed: ".
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Toast.makeText(this, BILLING_UNAVAILABLE, Toast.LENGTH_SHORT).show();
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Toast.makeText(this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "Purchase failed: " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
