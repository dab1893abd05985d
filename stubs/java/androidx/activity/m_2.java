// Stand-in for AndroidX Activity's EdgeToEdge (enable): the window draws behind the system bars.
package androidx.activity;

import android.app.Activity;

public class m_2 {
    public static void a(Activity activity) {
        activity.getWindow().setDecorFitsSystemWindows(false);
    }
}
