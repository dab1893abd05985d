// Stand-in for Play Core's AppUpdateManagerFactory: a(Context) = create.
package u2;

import android.content.Context;

public class c_2 {
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
