/*
 * Drives the upgrade screen under Robolectric with billing unavailable, as the BillingClient in
 * stubs reports it. The test opens the screen from the settings screen's premium button and checks
 * that the default price is shown. It then checks that the buy and restore buttons each raise
 * exactly one toast carrying the billing error message, and that neither sets the purchased flag.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateProActivityTest {

    @Test
    public void unpaidProScreenShowsDefaultPriceAndBillingUnavailable() {
        AppAdvancedActivity settings = Robolectric.buildActivity(AppAdvancedActivity.class).setup().get();
        settings.findViewById(R.id.get_premium_btn).performClick();
        // Builds the screen from the very intent the click started, so it gets the same extras a
        // real launch would.
        UpdateProActivity pro = Robolectric.buildActivity(UpdateProActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Billing replies are posted to the main looper, so their listeners only run once it is
        // idled; without this the checks below would run before any reply.
        shadowOf(Looper.getMainLooper()).idle();
        // The product query returns an empty list, so the price text keeps its default string.
        assertEquals(pro.getString(R.string.inr_298), ((TextView) pro.findViewById(R.id.txt_purchase_price)).getText().toString());

        for (int button : new int[]{R.id.img_get_premium, R.id.img_restore_purchase}) {
            // Clearing toasts each round makes the count below cover only this button.
            ShadowToast.reset();
            pro.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one: a second toast for the same failure would fail here.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Billing is not available on this device", ShadowToast.getTextOfLatestToast());
        }
        // Neither failed attempt may mark the app as purchased.
        assertFalse(SpUtil.getInstance().getBoolean(Constant.IS_PURCHASED));
    }
}
