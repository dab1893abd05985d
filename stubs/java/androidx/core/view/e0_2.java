// Stand-in for AndroidX Core's WindowInsetsControllerCompat: hands on to the window's insets controller.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class e0_2 {
    private final WindowInsetsController controller;

    private e0_2(WindowInsetsController controller) {
        this.controller = controller;
    }

    /** The insets controller of the window. */
    public static e0_2 a(Window window, View view) {
        return new e0_2(window.getInsetsController());
    }

    /** Sets whether the status bar has a light appearance (dark icons). */
    public void b(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    /** Shows the system bars of the given types. */
    public void c(int types) {
        controller.show(types);
    }
}
