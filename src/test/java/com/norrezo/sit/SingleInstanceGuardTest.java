/*
 * Checks SingleInstanceGuard against the socket-name shadow. While another LocalServerSocket holds
 * the package name, the guard reports another instance, and AppActivity finishes before
 * registering itself or connecting billing. Once that socket closes, the guard reports none.
 */
package com.norrezo.sit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.LocalServerSocket;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleInstanceGuardTest {

    @Test
    public void anotherHolderOfThePackageSocketEndsTheStart() throws Exception {
        SingleInstanceGuard guard = SingleInstanceGuard.getInstance();
        // Binding the package name first plays the part of the other running instance; the shadow
        // rejects any second bind of the same name.
        LocalServerSocket otherInstance = new LocalServerSocket("com.norrezo.sit");

        assertTrue(guard.isAnotherInstanceRunning());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(MyApplication.getActivity());
        assertFalse(BillingManager.getInstance().isBillingReady());

        otherInstance.close();
        assertFalse(guard.isAnotherInstanceRunning());
        // now held by this process: answered without binding again
        assertFalse(guard.isAnotherInstanceRunning());
    }
}
