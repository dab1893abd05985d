// Stand-in for UMP's UserMessagingPlatform: a(Context) = getConsentInformation.
package A2;

import android.content.Context;

public class d_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }
}
