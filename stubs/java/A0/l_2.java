// Stand-in for Volley's newRequestQueue under its short name: one Volley queue (HurlStack) per
// application. The system property "app.server" (a base such as http://127.0.0.1:8080) points the
// scheme and host of every request at this machine; without it the addresses stay as written.
package A0;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.URI;

public class l_2 {
    private static l_2 current;

    private final Context context;
    private final RequestQueue queue;

    private l_2(Context context) {
        this.context = context;
        String server = System.getProperty("app.server");
        queue = Volley.newRequestQueue(context, new HurlStack(server == null ? null : url -> {
            URI uri = URI.create(url);
            return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }));
    }

    public static synchronized l_2 a(Context context) {
        Context application = context.getApplicationContext();
        if (current == null || current.context != application) {
            if (current != null) {
                current.queue.stop();
            }
            current = new l_2(application);
        }
        return current;
    }

    public void a(Request<?> request) {
        queue.add(request);
    }
}
