/*
 * Wraps the Play Billing client as a single shared instance and reports every outcome to the game
 * engine through CJBridge, mostly by posting Runnables to the GL thread. initBillingConnection
 * must run first: it builds the client with a purchase-update listener and, once setup succeeds,
 * loads product details for the ids the game supplies. launchPurchaseFlow depends on those cached
 * details. Bought purchases go through handlePurchase into a pending list and on to the game for
 * verification, and the game then calls consumePurchaseByToken to consume them. The productsStale
 * and queryingPurchases flags stop product and purchase queries from being issued again while one
 * is in flight.
 */
package com.norrezo.sit;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class BillingManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance as the only
     * way to reach it.
     */
    private static final BillingManager INSTANCE = new BillingManager();
    private BillingClient billingClient;
    /**
     * Details from the last successful product query, replaced as a whole by the response listener
     * and empty until then.
     */
    private List<ProductDetails> productDetailsList = new ArrayList<>();
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Starts true, is set false as soon as a query is issued, and goes back to true only when a
     * query fails, so queryProducts re-queries only after a failure.
     */
    private boolean productsStale = true;
    /**
     * Set while a purchase query is outstanding so that a second call to queryPurchases returns
     * immediately; the response listener clears it.
     */
    private boolean queryingPurchases = false;
    /**
     * Purchases sent to the game for verification and not yet consumed; an entry is removed only
     * when its consume succeeds.
     */
    private List<Purchase> purchases = new ArrayList<>();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    private BillingManager() {
    }

    /**
     * Finds the first pending purchase whose token equals purchaseToken and consumes it. If there
     * is no match, it clears the loading indicator and shows a toast on the GL thread instead.
     * purchaseToken must be non-null, because equals is called on it.
     */
    public void consumePurchaseByToken(String purchaseToken) {
        Purchase purchase = null;
        for (int i = 0; i < purchases.size(); i++) {
            Purchase p = purchases.get(i);
            if (purchaseToken.equals(p.getPurchaseToken())) {
                purchase = p;
                break;
            }
        }
        if (purchase != null) {
            consumePurchase(purchase);
            return;
        }
        Logger.log(StringDecoder.decode("", ""));
        AppActivity activity = MyApplication.getActivity();
        Runnable runnable = new Runnable() {

            public void run() {
                CJBridge.removeLoading();
                CJBridge.showToast(StringDecoder.decode("", ""));
            }
        };

        // CJBridge calls go through runOnGLThread so they run on the engine's GL thread and not on
        // the thread that called this method.
        activity.runOnGLThread(runnable);
    }

    /**
     * Consumes the purchase asynchronously so the item can be bought again. On OK it drops the
     * purchase from the pending list and passes its token to finishIAP. Otherwise it clears the
     * loading indicator and shows a toast, and the purchase stays pending so a later
     * consumePurchaseByToken can retry it.
     */
    public void consumePurchase(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {

            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.log(StringDecoder.decode("", ""));
                    // The entry is removed before finishIAP is scheduled, so a repeated consume
                    // with the same token finds no match and takes the toast path.
                    purchases.remove(purchase);
                    AppActivity activity = MyApplication.getActivity();
                    Runnable runnable = new Runnable() {

                        public void run() {
                            CJBridge.removeLoading();
                            CJBridge.finishIAP(purchase.getPurchaseToken());
                        }
                    };
                    activity.runOnGLThread(runnable);
                } else {
                    Logger.log(StringDecoder.decode("", ""), billingResult.getResponseCode());
                    AppActivity activity = MyApplication.getActivity();
                    Runnable runnable = new Runnable() {

                        public void run() {
                            CJBridge.removeLoading();
                            CJBridge.showToast(StringDecoder.decode("", ""));
                        }
                    };
                    activity.runOnGLThread(runnable);
                }
            }
        };
        // billingClient stays null until initBillingConnection has run, so calling this before
        // then throws a NullPointerException.
        billingClient.consumeAsync(consumeParams, listener);
    }

    public int getProductDetailsCount() {
        return productDetailsList.size();
    }

    /**
     * Linear search of the cache. It returns null when the id is absent, including before the
     * first successful query.
     */
    public ProductDetails findProductDetails(String productId) {
        for (int i = 0; i < productDetailsList.size(); i++) {
            ProductDetails pd = productDetailsList.get(i);
            if (pd.getProductId().equals(productId)) {
                return pd;
            }
        }
        return null;
    }

    /**
     * Runs only when the client is ready and the cache is stale. It reads the product ids from the
     * game as JSON, builds one query entry per id, all with the same decoded product type, and
     * fetches their details asynchronously. For example, ["a","b"] gives two entries.
     */
    public void queryProducts() {
        if (isBillingReady() && productsStale) {
            // Cleared before the async call so that further calls made while this query is in
            // flight do nothing.
            productsStale = false;
            String keys = CJBridge.getIAPPrdIds();
            Logger.log(StringDecoder.decode("", ""), keys);
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            // keys must be a JSON array of strings for this TypeToken to yield a List<String>.
            List<String> productIds = gson.fromJson(keys, listType);
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (int i = 0; i < productIds.size(); i++) {
                String productId = productIds.get(i);
                QueryProductDetailsParams.Product productForQuery = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(StringDecoder.decode("", "")).build();
                productList.add(productForQuery);
            }
            QueryProductDetailsParams qdp = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {

                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.log(StringDecoder.decode("", ""));
                        Logger.log(StringDecoder.decode("", ""), productDetails.size());
                        // The cache becomes exactly what Play returned. Any requested id missing
                        // from the response makes launchPurchaseFlow take its not-found toast
                        // path.
                        productDetailsList = productDetails;
                        productsStale = false;
                        AppActivity activity = MyApplication.getActivity();
                        Runnable runnable = new Runnable() {

                            public void run() {
                                CJBridge.iapGetPrdSuccess();
                            }
                        };
                        activity.runOnGLThread(runnable);
                    } else {
                        Logger.log(StringDecoder.decode("", ""), billingResult.getResponseCode());
                        // Marking the cache stale again lets a later queryProducts call retry.
                        productsStale = true;
                        AppActivity activity = MyApplication.getActivity();
                        Runnable runnable = new Runnable() {

                            public void run() {
                                CJBridge.iapGetPrdFailed();
                            }
                        };
                        activity.runOnGLThread(runnable);
                    }
                }
            };
            billingClient.queryProductDetailsAsync(qdp, listener);
        }
    }

    /**
     * Only PURCHASED purchases go further: this shows the loading indicator and queues the
     * purchase for verification. PENDING and all other states are only logged. Nothing checks the
     * pending list here, so a purchase delivered twice is queued and sent for verification twice.
     */
    public void handlePurchase(Purchase purchase) {
        Logger.log(StringDecoder.decode("", ""));
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AppActivity activity = MyApplication.getActivity();
            Runnable runnable = new Runnable() {

                public void run() {
                    CJBridge.showLoading();
                }
            };
            activity.runOnGLThread(runnable);
            Logger.log(StringDecoder.decode("", ""));
            Logger.log(StringDecoder.decode("", ""));
            Logger.log(StringDecoder.decode("", ""), purchase.getPurchaseToken());
            addPurchaseForVerification(purchase);
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Logger.log(StringDecoder.decode("", ""));
        } else {
            Logger.log(StringDecoder.decode("", ""));
        }
    }

    /**
     * Requires details cached by queryProducts. An unknown id shows a toast without contacting
     * Play. If the launch succeeds it calls setIsShowAd, and the update listener calls
     * setEndShowAd when the flow reports back.
     */
    public void launchPurchaseFlow(String productId) {
        ProductDetails pd = findProductDetails(productId);
        if (pd == null) {
            Logger.log(StringDecoder.decode("", ""));
            AppActivity activity = MyApplication.getActivity();
            Runnable runnable = new Runnable() {

                public void run() {
                    CJBridge.showToast(StringDecoder.decode("", ""));
                }
            };
            activity.runOnGLThread(runnable);
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd).build();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        // The returned result only tells whether the purchase screen opened. The purchase outcome
        // arrives later in onPurchasesUpdated.
        BillingResult bResult = billingClient.launchBillingFlow(MyApplication.getActivity(), billingFlowParams);
        if (bResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.log(StringDecoder.decode("", ""));
            // Called directly on the current thread, unlike the CJBridge calls that are posted
            // with runOnGLThread.
            CJBridge.setIsShowAd();
        } else {
            Logger.log(StringDecoder.decode("", ""));
            AppActivity activity = MyApplication.getActivity();
            Runnable runnable = new Runnable() {

                public void run() {
                    CJBridge.showToast(StringDecoder.decode("", ""));
                }
            };
            activity.runOnGLThread(runnable);
        }
    }

    /**
     * False before initBillingConnection and whenever the client is not connected.
     */
    public boolean isBillingReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Fetches the purchases Play still holds for the configured product type and passes each one
     * to handlePurchase. It returns at once when the client isn't ready or a query is already in
     * flight.
     */
    public void queryPurchases() {
        if (!isBillingReady()) {
            return;
        }
        if (queryingPurchases) {
            return;
        }
        Logger.log(StringDecoder.decode("", ""));
        PurchasesResponseListener listener = new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Logger.log(StringDecoder.decode("", ""));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                }
                // Cleared on every response, including errors and empty lists, so later queries
                // are never blocked by an earlier one.
                queryingPurchases = false;
            }
        };
        QueryPurchasesParams qpp = QueryPurchasesParams.newBuilder().setProductType(StringDecoder.decode("", "")).build();
        billingClient.queryPurchasesAsync(qpp, listener);
        queryingPurchases = true;
    }

    /**
     * Must run before the other methods and needs MyApplication.getActivity() to return an
     * activity. It builds the client and starts the connection. A successful setup triggers
     * queryProducts. A disconnect is only logged, and after it isBillingReady returns false, so
     * queryProducts and queryPurchases do nothing.
     */
    public void initBillingConnection() {
        purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                Logger.log(StringDecoder.decode("", ""));
                // Runs on every update, including cancellations and errors, so the state set by
                // setIsShowAd is always ended.
                CJBridge.setEndShowAd();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Logger.log(StringDecoder.decode("", ""));
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Logger.log(StringDecoder.decode("", ""));
                    // An already-owned item means an earlier purchase is still unconsumed.
                    // Querying purchases sends it back through handlePurchase so it can be
                    // verified and consumed.
                    queryPurchases();
                } else {
                    Logger.log(StringDecoder.decode("", ""), billingResult.getResponseCode());
                }
            }
        };
        billingClient = BillingClient.newBuilder(MyApplication.getActivity()).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.log(StringDecoder.decode("", ""));
                    queryProducts();
                } else {
                    Logger.log(StringDecoder.decode("", ""), billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.log(StringDecoder.decode("", ""));
            }
        });
    }

    /**
     * The purchase is stored in the pending list before its original JSON is posted to
     * verificationIAP, so its token is already there when the game calls consumePurchaseByToken.
     */
    public void addPurchaseForVerification(Purchase purchase) {
        final String purchaseData = purchase.getOriginalJson();
        purchases.add(purchase);
        AppActivity activity = MyApplication.getActivity();
        Runnable runnable = new Runnable() {

            public void run() {
                CJBridge.verificationIAP(purchaseData);
            }
        };
        activity.runOnGLThread(runnable);
    }
}
