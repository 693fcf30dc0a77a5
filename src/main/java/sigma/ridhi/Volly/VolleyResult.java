/*
 * Receives a request's JSON reply or its error, each tagged with the caller's requestType.
 */
package sigma.ridhi.Volly;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public interface VolleyResult {

    void volleySuccess(String requestType, JSONObject response) throws JSONException;

    void volleyError(String requestType, VolleyError error);
}
