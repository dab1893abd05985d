// Stand-in for AndroidX Core's WindowInsetsCompat: wraps the framework WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /** The insets of the given types. */
    public Insets getInsets(int types) {
        return Insets.toCompatInsets(insets.getInsets(types));
    }

    /** The inset types. */
    public static class Type {
        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
