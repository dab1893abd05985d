// Stand-in for the ads SDK's app-open ad: a full-screen AdView over the app, closed by a tap.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class AppOpenAd extends Dialog {
    public AppOpenAd(Context context) {
        super(context, android.R.style.Theme_Material_NoActionBar_Fullscreen);
        AdView ad = new AdView(context);
        ad.setOnClickListener(view -> dismiss());
        setContentView(ad);
        ad.loadAd();
    }
}
