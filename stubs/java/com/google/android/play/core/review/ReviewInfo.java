// Stand-in for Play's in-app review: ReviewInfo, what a review flow is launched with.
package com.google.android.play.core.review;

public class ReviewInfo {
}
