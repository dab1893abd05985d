// Stand-in for AndroidX Core's ViewCompat: y0 sets a view's apply-window-insets listener.
package androidx.core.view;

import android.view.View;

public class S_2 {
    public interface Listener {
        s0_2 a(View view, s0_2 insets);
    }

    public static void y0(View view, Listener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.a(v, new s0_2(insets)).insets);
    }
}
