package config;

import android.content.Context;

import com.google.android.gms.ads.AppOpenAd;
import com.google.android.gms.ads.MobileAds;

public class AppSettings {
    /** Address of the remote config JSON ({"Wallpaper":[{"username":..,"dasboard_name":..}]}). */
    public static String configUrl = "https://example.com/wallpaperzarnizar/config.json";

    public static void init(Context context) {
        MobileAds.initialize(context);
    }

    /** Shows the app-open ad once notifications were granted ("showOpenAds" in "openads"). */
    public static void prepare(Context context) {
        if (context.getSharedPreferences("openads", Context.MODE_PRIVATE).getBoolean("showOpenAds", false)) {
            new AppOpenAd(context).show();
        }
    }
}
