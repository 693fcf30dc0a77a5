/*
 * Asks the server to handle a forgotten password for the user id typed on this screen. A submit
 * click checks that the field is filled and the network is up, then shows the loader and calls
 * SendPassword. SendPassword posts the JSON body from createJsonObj to the host's ForgotPassword
 * endpoint through VolleyService, tagged "ForgotPassword". The answer comes back asynchronously in
 * volleySuccess or volleyError, and both dismiss the loader first. The screen closes only when the
 * server's Status reads "true"; any other status shows the server's message and leaves the user on
 * the screen to retry.
 */
package sigma.ridhi.microfinance.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import org.json.JSONException;
import org.json.JSONObject;

import sigma.ridhi.Volly.VolleyResult;
import sigma.ridhi.Volly.VolleyService;
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.CustomLoader;
import sigma.ridhi.microfinance.Extra.Utils;
import sigma.ridhi.microfinance.R;

public class ForgotPassword extends AppCompatActivity implements VolleyResult {

    EditText etUserId;
    Button btnSubmit;
    VolleyService volleyService;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        etUserId = findViewById(R.id.etUserId);
        btnSubmit = findViewById(R.id.btnSubmit);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the untrimmed text, so a field of only spaces gets past
                // it, and createJsonObj then sends an empty trimmed id.
                if (etUserId.getText().toString().isEmpty()) {
                    EasyToast.warning(ForgotPassword.this, "Please enter user id");
                } else if (Utils.isNetworkConnectedMainThred(ForgotPassword.this)) {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    SendPassword();
                } else {
                    EasyToast.error(ForgotPassword.this, "No Internet Connnection");
                }
            }
        });
    }

    public void SendPassword() {
        volleyService = new VolleyService(this, this);
        // The endpoint name is appended directly, so Host must end with a slash; the tests set
        // Host to a local address of that form.
        String url = Application.Host + "ForgotPassword";
        Log.e("URL", url);
        try {
            volleyService.postDataVolley("ForgotPassword", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Userid", etUserId.getText().toString().trim());
        return jsonObject;
    }

    @Override
    public void volleySuccess(String Tag, JSONObject result) throws JSONException {
        // The loader is dismissed before the fields are read, so it goes even when a missing key
        // makes getString throw a JSONException out of this method.
        loader.dismiss();
        // The status is compared as text, case-insensitively, so "true" and "True" both count as
        // success.
        if (result.getString("Status").equalsIgnoreCase("true")) {
            EasyToast.success(ForgotPassword.this, result.getString("Massage"));
            finish();
        } else {
            EasyToast.error(ForgotPassword.this, result.getString("Massage"));
        }
    }

    @Override
    public void volleyError(String Tag, VolleyError error) {
        // Every Volley failure, whether a timeout, a refused connection or a server error, ends in
        // this one message.
        loader.dismiss();
        EasyToast.error(ForgotPassword.this, "Error occured while fetching data");
    }
}
