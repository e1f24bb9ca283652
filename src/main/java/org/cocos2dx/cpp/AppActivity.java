/*
 * Starts the game unless SingleInstanceGuard reports another running instance, in which case the
 * activity finishes at once; otherwise it registers itself with MyApplication and then opens the
 * billing connection.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.norrezo.sit.BillingManager;
import com.norrezo.sit.MyApplication;
import com.norrezo.sit.SingleInstanceGuard;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SingleInstanceGuard.getInstance().isAnotherInstanceRunning()) {
            finish();
            return;
        }
        MyApplication.setActivity(this);
        BillingManager.getInstance().initBillingConnection();
    }
}
