/*
 * Builds AppActivity, which registers itself with MyApplication, asks ReviewHelper's singleton for
 * a review and idles the main looper. It then expects ReviewManager to have recorded exactly one
 * launch of the review flow, over that activity.
 */
package com.norrezo.sit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.review.ReviewManager;

import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewHelperTest {

    @Test
    public void reviewFlowIsLaunchedOverTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ReviewHelper.getInstance().requestReview();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(activity), ReviewManager.getLaunches());
    }
}
