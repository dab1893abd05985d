// Stand-in for the ads SDK's ad views (banner, native, app-open): a solid box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        setVisibility(View.GONE);
    }

    /** Fills the box once the SDK is started (MobileAds.initialize). */
    public void loadAd() {
        if (MobileAds.started) {
            setText("Ad");
            setVisibility(View.VISIBLE);
        }
    }
}
