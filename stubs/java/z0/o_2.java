// Stand-in for Volley's Response under its short name: b_2 is the Listener, a_2 the ErrorListener.
package z0;

import com.android.volley.VolleyError;

public class o_2 {
    public interface b_2 {
        void a(Object response);
    }

    public interface a_2 {
        void a(VolleyError error);
    }
}
