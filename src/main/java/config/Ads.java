/*
 * Adds a full-width banner AdView at the end of the given RelativeLayout and starts loading it.
 */
package config;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public class Ads {
    /** Puts a banner into the container. */
    public static void load(Activity activity, RelativeLayout container) {
        AdView banner = new AdView(activity);
        // 50 dp in pixels, e.g. 150 px at density 3; the cast drops any fraction.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        container.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        banner.loadAd();
    }
}
