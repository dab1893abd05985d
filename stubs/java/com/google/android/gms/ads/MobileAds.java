// Stand-in for the ads SDK's start: no ad network is reached; ads show only once it is started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean started;

    public static void initialize(Context context) {
        started = true;
    }
}
