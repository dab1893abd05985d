// Stand-in for UMP's consent information: b = load the consent form, a = show it.
package A2;

import android.app.Activity;

import Y1.i_2;

public class c_2 {
    public i_2 b() {
        i_2 loaded = new i_2();
        loaded.complete(new b_2(), null);
        return loaded;
    }

    public i_2 a(Activity activity, b_2 form) {
        return form.show(activity);
    }
}
