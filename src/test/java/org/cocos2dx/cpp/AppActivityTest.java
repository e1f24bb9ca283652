/*
 * Launches the app as the home screen would and checks the whole start. After the main looper
 * idles, the Application must be MyApplication and the launched activity a running AppActivity
 * that MyApplication holds. Billing must be ready, and both CJBridge product ids must be loaded as
 * details with one success callback to the game.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrezo.sit.BillingManager;
import com.norrezo.sit.CJBridge;
import com.norrezo.sit.MyApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherStartsTheGameConnectsBillingAndFetchesProducts() throws Exception {
        CJBridge.productIds.addAll(Arrays.asList("coins_100", "coins_500"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.norrezo.sit");
        // The class comes from the launch intent's component, so the test also fails if the
        // manifest's launcher entry names another activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity instanceof AppActivity);
        assertFalse(activity.isFinishing());
        assertSame(activity, MyApplication.getActivity());
        assertTrue(BillingManager.getInstance().isBillingReady());
        assertEquals(2, BillingManager.getInstance().getProductDetailsCount());
        assertEquals(1, CJBridge.productListArrived);
    }
}
