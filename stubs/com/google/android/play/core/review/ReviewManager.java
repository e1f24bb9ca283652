// Stand-in for Play's in-app review, an app-store service that is not part of this project: plain.
// Review info is always given; each launch of the review flow is recorded.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class ReviewManager {
    private static final List<Activity> launches = new ArrayList<>();

    ReviewManager() {
    }

    /** The activities the review flow was launched over, in order. */
    public static List<Activity> getLaunches() {
        return launches;
    }

    /**
     * Always returns a finished, successful task; Play's request completes asynchronously and can
     * fail.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launches.add(activity);
        return Tasks.forResult(null);
    }
}
