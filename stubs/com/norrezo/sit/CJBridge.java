// Stand-in for the game's native (C++) side, reached over JNI in the real game.
// It keeps what the game would do, so that it can be read back.
package com.norrezo.sit;

import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CJBridge {
    /** The game's product ids, as the caller sets them. */
    public static final List<String> productIds = new ArrayList<>();
    /** JSONs handed over for verification, and tokens finished, in order. */
    public static final List<String> verifying = new ArrayList<>();
    public static final List<String> finished = new ArrayList<>();
    public static boolean loading;
    public static boolean adHeld;
    public static int productListArrived;
    public static int productListFailed;

    public static String getIAPPrdIds() {
        return new Gson().toJson(productIds);
    }

    public static String rsts(String s) {
        return s;
    }

    public static void showLoading() {
        loading = true;
    }

    public static void removeLoading() {
        loading = false;
    }

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void iapGetPrdSuccess() {
        productListArrived++;
    }

    public static void iapGetPrdFailed() {
        productListFailed++;
    }

    public static void verificationIAP(String purchaseJson) {
        verifying.add(purchaseJson);
    }

    public static void finishIAP(String purchaseToken) {
        finished.add(purchaseToken);
    }

    public static void setIsShowAd() {
        adHeld = true;
    }

    public static void setEndShowAd() {
        adHeld = false;
    }
}
