// Stand-in for AndroidX Core's WindowInsetsCompat: wraps the framework WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

public class s0_2 {
    final WindowInsets insets;

    s0_2(WindowInsets insets) {
        this.insets = insets;
    }

    /** The insets of the given types; b is the top inset. */
    public Insets f(int types) {
        return new Insets(insets.getInsets(types).top);
    }

    public static class Insets {
        public final int b;

        Insets(int top) {
            b = top;
        }
    }

    /** The inset types. */
    public static class m_2 {
        /** The system bars. */
        public static int d() {
            return WindowInsets.Type.systemBars();
        }
    }
}
