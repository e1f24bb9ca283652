/*
 * Drives BillingManager's buying, handling and consuming paths. BillingClient never completes a
 * purchase, and only its static ownedPurchases list, which the tests fill, counts as owned. Each
 * test clears the CJBridge records, builds AppActivity to connect billing and load both products,
 * and idles the main looper to deliver the answers the client posts. The CJBridge fields and the
 * Toast count show what the game was told.
 */
package com.norrezo.sit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseTest {
    private final BillingManager billing = BillingManager.getInstance();

    @Before
    public void startTheGame() {
        CJBridge.productIds.clear();
        CJBridge.productIds.addAll(Arrays.asList("coins_100", "coins_500"));
        CJBridge.verifying.clear();
        CJBridge.finished.clear();
        CJBridge.loading = false;
        CJBridge.adHeld = false;
        // The list is static, so purchases added by an earlier test would otherwise stay owned.
        BillingClient.ownedPurchases().clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the three fields Purchase reads are set; productId and token are pasted in unescaped,
     * so they must hold no quote or backslash.
     */
    private static Purchase purchase(String productId, String token, int state) throws JSONException {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + "}", "signature");
    }

    @Test
    public void buyingHoldsAdsUntilTheStoreAnswersAndCancelBuysNothing() {
        // coins_100 is loaded but not owned, so the client posts USER_CANCELED; adHeld must
        // already be set before idle delivers that answer, and cleared after it.
        billing.launchPurchaseFlow("coins_100");
        assertTrue(CJBridge.adHeld);
        idle();
        assertFalse(CJBridge.adHeld);
        assertTrue(CJBridge.verifying.isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void buyingAnUnknownProductOnlyToasts() {
        billing.launchPurchaseFlow("coins_999");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(CJBridge.adHeld);
    }

    @Test
    public void buyingAnOwnedProductFetchesTheOwnedPurchases() throws JSONException {
        Purchase owned = purchase("coins_500", "tok-owned", Purchase.PurchaseState.PURCHASED);
        BillingClient.ownedPurchases().add(owned);
        // The owned coins_500 makes the client answer ITEM_ALREADY_OWNED, after which the owned
        // purchases are expected to be fetched and passed to verificationIAP.
        billing.launchPurchaseFlow("coins_500");
        idle();
        assertFalse(CJBridge.adHeld);
        assertEquals(Collections.singletonList(owned.getOriginalJson()), CJBridge.verifying);
    }

    @Test
    public void purchasedPurchaseShowsLoadingAndGoesToVerification() throws JSONException {
        Purchase p = purchase("coins_100", "tok-bought", Purchase.PurchaseState.PURCHASED);
        // No store answer is involved, so loading and verification must happen within the call,
        // before any idle.
        billing.handlePurchase(p);
        assertTrue(CJBridge.loading);
        assertEquals(Collections.singletonList(p.getOriginalJson()), CJBridge.verifying);
    }

    @Test
    public void pendingPurchaseIsNotVerified() throws JSONException {
        billing.handlePurchase(purchase("coins_100", "tok-pending", Purchase.PurchaseState.PENDING));
        assertFalse(CJBridge.loading);
        assertTrue(CJBridge.verifying.isEmpty());
    }

    @Test
    public void consumeAfterVerificationFinishesTheTokenOnce() throws JSONException {
        BillingClient.ownedPurchases().add(purchase("coins_100", "tok-a", Purchase.PurchaseState.PURCHASED));
        BillingClient.ownedPurchases().add(purchase("coins_500", "tok-b", Purchase.PurchaseState.PURCHASED));
        billing.queryPurchases();
        idle();
        assertTrue(CJBridge.loading);

        billing.consumePurchaseByToken("tok-a");
        idle();
        assertFalse(CJBridge.loading);
        assertEquals(Collections.singletonList("tok-a"), CJBridge.finished);
        assertEquals(1, BillingClient.ownedPurchases().size());
        assertEquals("tok-b", BillingClient.ownedPurchases().get(0).getPurchaseToken());

        // tok-a is already gone from the client's owned list, so this repeat must not finish it
        // again; one toast is its only effect.
        billing.consumePurchaseByToken("tok-a");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, CJBridge.finished.size());
    }

    @Test
    public void consumeOfAnUnknownOrNotOwnedTokenOnlyToasts() throws JSONException {
        billing.consumePurchaseByToken("tok-unknown");
        assertEquals(1, ShadowToast.shownToastCount());

        // The purchase is handled but never put in the client's owned list, so a consume sent to
        // the client for its token gets ITEM_NOT_OWNED; the loading that handlePurchase showed
        // must then be removed, with a second toast.
        billing.handlePurchase(purchase("coins_100", "tok-not-owned", Purchase.PurchaseState.PURCHASED));
        billing.consumePurchaseByToken("tok-not-owned");
        idle();
        assertFalse(CJBridge.loading);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(CJBridge.finished.isEmpty());
    }

    @Test
    public void ownedPurchasesGoToVerificationOncePerAnswer() throws JSONException {
        Purchase first = purchase("coins_100", "tok-1", Purchase.PurchaseState.PURCHASED);
        Purchase second = purchase("coins_500", "tok-2", Purchase.PurchaseState.PURCHASED);
        BillingClient.ownedPurchases().addAll(Arrays.asList(first, second));

        // Both queries are sent before either answer arrives, and each answer carries both
        // purchases, yet each purchase must be verified only once, in list order.
        billing.queryPurchases();
        billing.queryPurchases();
        idle();
        assertEquals(Arrays.asList(first.getOriginalJson(), second.getOriginalJson()), CJBridge.verifying);

        // When asked again after those answers were handled, both purchases are verified again: 2
        // + 2 = 4 entries.
        billing.queryPurchases();
        idle();
        assertEquals(4, CJBridge.verifying.size());
    }
}
