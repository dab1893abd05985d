// Stand-in for Volley's StringRequest under its short name: hands on to Volley's own.
package A0;

import com.android.volley.toolbox.StringRequest;

import z0.o_2;

public class k_2 extends StringRequest {
    public k_2(int method, String url, o_2.b_2 listener, o_2.a_2 errorListener) {
        super(method, url, listener::a, errorListener::a);
    }
}
