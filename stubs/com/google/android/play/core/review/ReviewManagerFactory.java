// Stand-in for Play's in-app review, an app-store service that is not part of this project: plain.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
