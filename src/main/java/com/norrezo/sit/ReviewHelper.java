/*
 * Asks Play Core for an in-app review. requestReview requests ReviewInfo from a ReviewManager, and
 * on success onReviewInfoReceived launches the review flow in the same activity. The end of that
 * flow is only logged. On failure the callback logs the failure and reads the ReviewException
 * error code.
 */
package com.norrezo.sit;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.cocos2dx.cpp.AppActivity;

public class ReviewHelper {
    private static final ReviewHelper INSTANCE = new ReviewHelper();

    public static ReviewHelper getInstance() {
        return INSTANCE;
    }

    private ReviewHelper() {
    }

    public void requestReview() {
        AppActivity activity = MyApplication.getActivity();

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The lambda captures manager and activity so the callback launches the flow with the same
        // manager and activity that made the request.
        request.addOnCompleteListener(task -> onReviewInfoReceived(manager, activity, task));
    }

    private static void onReviewInfoReceived(ReviewManager manager, AppActivity activity, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Logger.log(StringDecoder.decode("", ""));
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(ReviewHelper::onReviewFlowComplete);
            return;
        }
        Logger.log(StringDecoder.decode("", ""));
        // The cast assumes the failed task holds a ReviewException; any other exception type would
        // throw a ClassCastException here.
        ReviewException reviewException = (ReviewException) task.getException();
        reviewException.getErrorCode();
    }

    private static void onReviewFlowComplete(Task<Void> task) {
        Logger.log(StringDecoder.decode("", ""));
    }
}
