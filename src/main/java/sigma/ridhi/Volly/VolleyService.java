/*
 * Sends a JSON object by HTTP POST with Volley and hands the JSON reply or error to the
 * VolleyResult given at construction. The caller's requestType is passed back, so one callback can
 * tell several requests apart.
 */
package sigma.ridhi.Volly;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyService {

    VolleyResult mResultCallback;
    Context mContext;

    public VolleyService(VolleyResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void postDataVolley(final String requestType, String url, JSONObject sendObj) {
        // Each call gets a fresh queue, and both listeners stop it, so no queue stays running
        // after its one request ends.
        final RequestQueue queue = Volley.newRequestQueue(mContext);
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, url, sendObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                // A JSONException thrown by the callback is only logged, tagged with requestType.
                try {
                    mResultCallback.volleySuccess(requestType, response);
                } catch (JSONException e) {
                    Log.e("Volley", requestType, e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                mResultCallback.volleyError(requestType, error);
            }
        });
        queue.add(jsonObj);
    }
}
