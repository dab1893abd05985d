// Stand-in for Play's in-app review: ReviewManager. The review flow is a plain dialog that asks for a
// rating; no store is reached and the answer is kept nowhere.
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> requested = new Task<>();
        requested.complete(new ReviewInfo(), null);
        return requested;
    }

    /** Shows the review dialog; the task completes when it is dismissed. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Task<Void> dismissed = new Task<>();
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying this app? Rate it on the store.")
                .setPositiveButton("Rate", null)
                .setNegativeButton("Not now", null)
                .setOnDismissListener(dialog -> dismissed.complete(null, null))
                .show();
        return dismissed;
    }
}
