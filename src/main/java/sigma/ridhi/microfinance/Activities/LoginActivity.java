/*
 * Collects a username and password, posts them to the login service, and on success stores the
 * returned user id and group name before opening a dashboard chosen by group. Validation in
 * onClick runs before any request is sent, and both callbacks dismiss the loader. The form slides
 * in from the left the first time the window gains focus.
 */
package sigma.ridhi.microfinance.Activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sigma.ridhi.Volly.VolleyResult;
import sigma.ridhi.Volly.VolleyService;
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.CustomLoader;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.Extra.Utils;
import sigma.ridhi.microfinance.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, VolleyResult {

    EditText etpassword, etUsername;
    Button login_btn_login;
    TextView tvforgotPwd;
    VolleyService volleyService;
    Preferences pref;
    CustomLoader loader;
    LinearLayout llMain;
    /**
     * Set to false after the slide-in plays, so later focus changes, such as returning from the
     * forgot-password screen, don't replay it.
     */
    private boolean playAnimations = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        overridePendingTransition(0, 0);
        initialize();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_btn_login:

                // Checks run in order: empty username, then empty password, then network; a value
                // of only spaces passes here but is sent as empty because createJsonObj trims it.
                if (etUsername.getText().toString().isEmpty()) {
                    EasyToast.warning(LoginActivity.this, "Please enter username");
                } else if (etpassword.getText().toString().isEmpty()) {
                    EasyToast.warning(LoginActivity.this, "Please enter password");
                } else if (Utils.isNetworkConnectedMainThred(LoginActivity.this)) {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    Login();
                } else {
                    EasyToast.error(LoginActivity.this, "No Internet Connnection");
                }

                break;

            // Opens the forgot-password screen without finishing this one, so back returns to the
            // login form.
            case R.id.tvforgotPwd:
                startActivity(new Intent(this, ForgotPassword.class));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);

                break;

        }

    }

    public void Login() {
        volleyService = new VolleyService(this, this);
        String url = Application.Host + "LoginService";
        Log.e("URL", url);
        try {
            // The tag "1" is not read by volleySuccess, which treats every response as a login
            // result.
            volleyService.postDataVolley("1", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Userid", etUsername.getText().toString().trim());
        jsonObject.put("Password", etpassword.getText().toString().trim());
        return jsonObject;
    }


    /**
     * Window focus arrives after layout, so llMain already has its real width and position when
     * the animation values are read.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //We're all set up lets play our awesome animations
        if (hasFocus && playAnimations) {
            showOtherItems();
            playAnimations = false;
        }
    }

    private void showOtherItems() {
        /*Slide the entire rootview in from the left*/
        //Start x when animation starts

        float startX = 0 - llMain.getWidth();
        //End x when animation ends
        float endX = llMain.getX();

        /*Use ObjectAnimator to animate the rootcontainer from the startX to endX*/
        ObjectAnimator rootContainerAnimator = ObjectAnimator.ofFloat(llMain, View.X, startX, endX);
        //Set the duration to 1 second
        rootContainerAnimator.setDuration(1000);
        //Make sure the View is visible
        llMain.setVisibility(View.VISIBLE);
        //Start the animation
        rootContainerAnimator.start();

    }

    public void initialize() {

        llMain = findViewById(R.id.llMain);

        login_btn_login = findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);

        tvforgotPwd = findViewById(R.id.tvforgotPwd);
        tvforgotPwd.setOnClickListener(this);


        etUsername = findViewById(R.id.etUsername);
        etpassword = findViewById(R.id.etpassword);


        pref = new Preferences(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void volleySuccess(String Tag, JSONObject result) {
        Log.e("###Ressponnssseeee", result.toString());
        try {
            loader.dismiss();
            // Status is compared as text, so only the string true, in any case, counts as a
            // successful login.
            if (result.getString("Status").equalsIgnoreCase("true")) {
                EasyToast.success(LoginActivity.this, "Login Successfull");
                JSONArray jsonArray = result.getJSONArray("Resp");
                // Each entry writes the same two keys and commits, so if Resp holds several
                // entries the last one's values are the ones kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    pref.set("UserId", object.getString("UserId"));
                    pref.set("GroupName", object.getString("GroupName"));
                    pref.commit();
                }
                // GroupName is read back from Preferences, so the dashboard choice uses whatever
                // was stored last.
                if (pref.get("GroupName").equalsIgnoreCase("Customer")) {
                    Intent intent = new Intent(LoginActivity.this, DashboardCustomer.class);
                    intent.putExtra("page", "Home");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                    intent.putExtra("page", "Home");
                    startActivity(intent);
                }
                // Finishing here removes the login screen from the back stack, so back from the
                // dashboard doesn't return to it.
                finish();
            } else
                EasyToast.error(LoginActivity.this, "Invalid Credentials");
        } catch (Exception e) {
            EasyToast.error(LoginActivity.this, "Error occured while fetching data");
        }
    }

    @Override
    public void volleyError(String Tag, VolleyError error) {
        loader.dismiss();
        EasyToast.error(LoginActivity.this, "Error occured while fetching data");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
