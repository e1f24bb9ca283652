// Stand-in for Play's in-app review, an app-store service that is not part of this project: plain.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
