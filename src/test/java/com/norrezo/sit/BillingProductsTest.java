/*
 * Checks how BillingManager fetches details for the CJBridge product ids. A failed answer reaches
 * the game once through iapGetPrdFailed and leaves no details. A later query asks BillingClient
 * again and stores both details, and a query while the list is fresh sends nothing.
 */
package com.norrezo.sit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingProductsTest {

    @Test
    public void errorAnswerIsToldAndTheNextQueryAsksAgain() {
        BillingManager billing = BillingManager.getInstance();
        billing.queryProducts();
        assertFalse(billing.isBillingReady());

        // The blank second id makes BillingClient answer the whole query with DEVELOPER_ERROR and
        // an empty list, so no detail is kept for coins_100 either.
        CJBridge.productIds.addAll(Arrays.asList("coins_100", ""));
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CJBridge.productListFailed);
        assertEquals(0, CJBridge.productListArrived);
        assertEquals(0, billing.getProductDetailsCount());

        // With the blank id replaced, the next query gets details for both ids.
        CJBridge.productIds.set(1, "coins_500");
        billing.queryProducts();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CJBridge.productListArrived);
        assertEquals(2, billing.getProductDetailsCount());
        assertEquals("coins_500", billing.findProductDetails("coins_500").getProductId());
        assertNull(billing.findProductDetails("coins_999"));

        // the list is fresh now: no new query
        billing.queryProducts();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CJBridge.productListArrived);
        assertEquals(1, CJBridge.productListFailed);
    }
}
