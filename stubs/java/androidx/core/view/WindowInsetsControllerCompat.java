// Stand-in for AndroidX Core's WindowInsetsControllerCompat: hands on to the window's insets controller.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerCompat {
    private final WindowInsetsController controller;

    public WindowInsetsControllerCompat(Window window, View view) {
        controller = window.getInsetsController();
    }

    /** Sets whether the status bar has a light appearance (dark icons). */
    public void setAppearanceLightStatusBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    /** Shows the system bars of the given types. */
    public void show(int types) {
        controller.show(types);
    }
}
