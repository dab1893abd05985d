// Stand-in for Play services' Task: a result, or a failure, that arrives once; listeners run on the
// main thread. f = addOnSuccessListener, d = addOnFailureListener, b = addOnCompleteListener,
// o = isSuccessful, l = getResult.
package Y1;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class i_2 {
    public interface Listener {
        void a(Object value);
    }

    public interface CompleteListener {
        void a(i_2 task);
    }

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception failure;

    /** Completes the task once; the listeners run on the main thread. */
    public void complete(Object result, Exception failure) {
        if (complete) {
            return;
        }
        this.result = result;
        this.failure = failure;
        complete = true;
        waiting.forEach(this::post);
        waiting.clear();
    }

    public boolean o() {
        return complete && failure == null;
    }

    public Object l() {
        return result;
    }

    public i_2 f(Listener listener) {
        return then(() -> {
            if (failure == null) {
                listener.a(result);
            }
        });
    }

    public i_2 d(Listener listener) {
        return then(() -> {
            if (failure != null) {
                listener.a(failure);
            }
        });
    }

    public i_2 b(CompleteListener listener) {
        return then(() -> listener.a(this));
    }

    private i_2 then(Runnable listener) {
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
