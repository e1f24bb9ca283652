// Stand-in for Google Play Billing, a billing service that is not part of this project: plain, answers unpaid.
// Callbacks are posted to the main looper after the call returns, as the real service does.
// Nobody pays: the owned purchases are one list, empty; only test code adds to it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /**
     * A static list that tests reach through ownedPurchases(); Play Billing has no such list,
     * since owned purchases belong to the user's store account.
     */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The store's owned purchases. */
    public static List<Purchase> ownedPurchases() {
        return ownedPurchases;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always connects with OK on the next looper turn and never reports a disconnect, unlike the
     * Play service connection, which can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        int code = BillingResponseCode.OK;
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            if (product.getProductId() == null || product.getProductId().trim().isEmpty()) {
                code = BillingResponseCode.DEVELOPER_ERROR;
                details.clear();
                break;
            }
            details.add(new ProductDetails(product.getProductId()));
        }
        BillingResult result = new BillingResult(code);
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, details));
    }

    /**
     * Opens no purchase screen, unlike Play Billing: the listener gets USER_CANCELED, or
     * ITEM_ALREADY_OWNED for an owned id, always with null purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        int answer = BillingResponseCode.USER_CANCELED;
        for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
            for (Purchase owned : ownedPurchases) {
                if (owned.getProducts().contains(p.getProductDetails().getProductId())) {
                    answer = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
        }
        BillingResult result = new BillingResult(answer);
        mainHandler.post(() -> listener.onPurchasesUpdated(result, null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        boolean owned = ownedPurchases.removeIf(p -> token.equals(p.getPurchaseToken()));
        BillingResult result = new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> responseListener.onConsumeResponse(result, token));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
