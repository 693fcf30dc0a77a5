/*
 * Lets a signed-in user file a complaint or feedback. Once the subject and feedback are non-empty
 * and a connection is present, the form fields and the stored user id are posted as JSON to the
 * Complaint endpoint while a blocking loader is shown. The reply arrives asynchronously in
 * volleySuccess or volleyError, and both close the loader first. A "Success" Massage value sends
 * the user to a dashboard chosen by the stored group name. The header menu button makes the same
 * group check, so both exits land on the same screen with the Report page requested.
 */
package sigma.ridhi.microfinance.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import org.json.JSONException;
import org.json.JSONObject;

import sigma.ridhi.Volly.VolleyResult;
import sigma.ridhi.Volly.VolleyService;
import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.DashboardCustomer;
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.CustomLoader;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.Extra.Utils;
import sigma.ridhi.microfinance.R;

public class ComplaintsFeedback extends AppCompatActivity implements VolleyResult {
    VolleyService mVolleyService;
    EditText et_subject,et_feedback,et_phone;
    Button btn_Submit;
    CustomLoader loader;
    Preferences pref;
    ImageView iv_menu;
    TextView tvHeaderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_feedback);
        initialize();
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a single space passes. The phone field is not
                // checked at all and may be sent as an empty string.
                if (et_subject.getText().toString().isEmpty()) {
                    EasyToast.warning(ComplaintsFeedback.this, "Please enter Subject");
                } else if (et_feedback.getText().toString().isEmpty()) {
                    EasyToast.warning(ComplaintsFeedback.this, "Please enter feedback");

                } else {
                    // The loader is shown before the request so the screen is blocked while
                    // waiting. Only volleySuccess and volleyError dismiss it.
                    if (Utils.isNetworkConnectedMainThred(ComplaintsFeedback.this)) {
                        loader.show();
                        loader.setCanceledOnTouchOutside(true);
                        loader.setCancelable(false);
                        SubmitComplain();
                    } else {
                        EasyToast.error(ComplaintsFeedback.this, "No Internet Connnection");
                    }
                }
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A stored GroupName of "Customer", in any case, opens the customer dashboard.
                // Every other value opens the general one, and both receive page=Report.
                if(pref.get("GroupName").equalsIgnoreCase("Customer")){
                    intent = new Intent(ComplaintsFeedback.this, DashboardCustomer.class);
                }else{
                    intent = new Intent(ComplaintsFeedback.this, DashboardActivity.class);
                }
                intent.putExtra("page", "Report");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Must run before any listener fires, because both click handlers and createJsonObj read these
     * views and pref.
     */
    public void initialize(){
        iv_menu=findViewById(R.id.iv_menu);
        tvHeaderText=findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Complaints/Feedback");
        btn_Submit=findViewById(R.id.btn_Submit);
        et_subject=findViewById(R.id.et_subject);
        et_feedback=findViewById(R.id.et_feedback);
        et_phone=findViewById(R.id.et_phone);
        loader = new CustomLoader(ComplaintsFeedback.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref=new Preferences(ComplaintsFeedback.this);
    }

    public void SubmitComplain() {
        // A new service is built for each submission and given this activity, so the reply comes
        // back to volleySuccess or volleyError tagged with the request code "Report".
        mVolleyService = new VolleyService(ComplaintsFeedback.this, ComplaintsFeedback.this);
        String url = Application.Host + "Complaint";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("Report", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key names, including the casing of Customerid, are what the Complaint endpoint receives.
     * Customerid is taken from the UserId preference.
     */
    public JSONObject createJsonObj() throws JSONException {
        JSONObject mJsonObject=new JSONObject();
        mJsonObject.put("ContactNo",et_phone.getText().toString());
        mJsonObject.put("Content",et_feedback.getText().toString());
        mJsonObject.put("Subject",et_subject.getText().toString());
        mJsonObject.put("Customerid",pref.get("UserId"));
        return mJsonObject;
    }

    @Override
    public void volleySuccess(String requestCode, JSONObject response) throws JSONException {
        // Dismissing before parsing closes the loader even if getString throws because the Massage
        // key is missing.
        loader.dismiss();
        // Any Massage value other than "Success" (compared ignoring case) is shown as a generic
        // error, and the user stays on the form.
        if(response.getString("Massage").equalsIgnoreCase("Success")){
            EasyToast.success(ComplaintsFeedback.this,"Saved Successfully");
            Intent intent;
            if(pref.get("GroupName").equalsIgnoreCase("Customer")){
                intent = new Intent(ComplaintsFeedback.this, DashboardCustomer.class);
            }else{
                intent = new Intent(ComplaintsFeedback.this, DashboardActivity.class);
            }
            intent.putExtra("page", "Report");
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else{
            EasyToast.error(ComplaintsFeedback.this,"Error Occured");
        }
        Log.e("tetdfgdgfg",""+response);
    }

    @Override
    public void volleyError(String requestCode, VolleyError error) {
        // Request failures end here. The loader closes and the form keeps its text, so the user
        // can submit again.
        loader.dismiss();
        EasyToast.error(ComplaintsFeedback.this,"Error Occured");
    }
}
