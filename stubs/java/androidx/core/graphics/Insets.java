// Stand-in for AndroidX Core's Insets: only the top inset is read.
package androidx.core.graphics;

public class Insets {
    public final int top;

    private Insets(int top) {
        this.top = top;
    }

    public static Insets toCompatInsets(android.graphics.Insets insets) {
        return new Insets(insets.top);
    }
}
