// Stand-in for UMP's consent information: b = load the consent form, a = show it.
package A2;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class c_2 {
    public Task<b_2> b() {
        Task<b_2> loaded = new Task<>();
        loaded.complete(new b_2(), null);
        return loaded;
    }

    public Task<Void> a(Activity activity, b_2 form) {
        return form.show(activity);
    }
}
