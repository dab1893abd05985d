// Stand-in for Play services' Task: a result, or a failure, that arrives once; listeners run on the
// main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception failure;

    /** Completes the task once; the listeners run on the main thread. */
    public void complete(TResult result, Exception failure) {
        if (complete) {
            return;
        }
        this.result = result;
        this.failure = failure;
        complete = true;
        waiting.forEach(this::post);
        waiting.clear();
    }

    public boolean isSuccessful() {
        return complete && failure == null;
    }

    public TResult getResult() {
        // Gives null before completion or after a failure, while Play services' getResult throws
        // IllegalStateException or RuntimeExecutionException there.
        return result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return then(() -> {
            if (failure == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return then(() -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return then(() -> listener.onComplete(this));
    }

    private Task<TResult> then(Runnable listener) {
        if (complete) {
            post(listener);
        } else {
            waiting.add(listener);
        }
        return this;
    }

    private void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }
}
