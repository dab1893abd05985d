// Stand-in for UMP's ConsentForm: a dialog that asks for consent to personalised ads. No consent
// service is reached and the answer is kept nowhere.
package A2;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.tasks.Task;

public class b_2 {
    /** Shows the form; the task completes when it is dismissed. */
    Task<Void> show(Activity activity) {
        Task<Void> dismissed = new Task<>();
        new AlertDialog.Builder(activity)
                .setMessage("This app shows ads. Do you agree to personalised ads?")
                .setPositiveButton("Consent", null)
                .setNegativeButton("Do not consent", null)
                .setOnDismissListener(dialog -> dismissed.complete(null, null))
                .show();
        return dismissed;
    }
}
