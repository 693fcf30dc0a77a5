/*
 * Shows the signed-in member's profile from the server and lets them change their password.
 * onCreateView builds the views and, when a network is available, shows the shared loader and
 * posts a "Profile" request. VolleyService answers through volleySuccess or volleyError with the
 * tag it was given, and both dismiss the loader. A "Profile" reply fills this screen, the
 * dashboard header and the stored preferences; any other tag is read as a password-change result.
 * A password change runs only after a non-empty entry and a Yes in the confirmation dialog.
 */
package sigma.ridhi.microfinance.Fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import org.json.JSONArray;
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

public class ProfileFragment extends Fragment implements View.OnClickListener,VolleyResult {

    /**
     * Inflated root; initialize looks every view up inside it, so it must be assigned first.
     */
    View v;
    TextView tvName,tvUserid,tvPhoneNo,tvEmail,tvAddress;
    EditText etChangepwd;
    Button btnChange;

    /**
     * Source of the stored UserId and GroupName that go into both request bodies and choose which
     * dashboard header is updated.
     */
    Preferences pref;
    /**
     * Replaced with a fresh instance for each request, always with this fragment as the callback
     * target.
     */
    VolleyService mVolleyService;
    /**
     * Shown before each request and dismissed in either Volley callback, whichever request it was.
     */
    CustomLoader loader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v =inflater.inflate(R.layout.profile_fragment,container,false);
        // Must run before the network check below, because it creates the loader that is shown
        // there.
        initialize();


        if(Utils.isNetworkConnectedMainThred(getActivity())){
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            // The reply arrives later in volleySuccess or volleyError, which dismiss the loader.
            Profile();

        }
        else
        {EasyToast.error(getActivity(), "No Internet Connnection");}


        return v;
    }

    public void initialize()
    {
        tvName=v.findViewById(R.id.tvName);
        tvUserid=v.findViewById(R.id.tvUserid);
        tvPhoneNo=v.findViewById(R.id.tvPhoneNo);
        tvEmail=v.findViewById(R.id.tvEmail);
        tvAddress=v.findViewById(R.id.tvAddress);
        etChangepwd=v.findViewById(R.id.etChangepwd);
        btnChange=v.findViewById(R.id.btnChange);

        pref=new Preferences(getActivity());
        btnChange.setOnClickListener(this);
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    }


    /**
     * Posts the profile request under the tag "Profile", which volleySuccess uses to route the
     * reply. Any exception from building or posting the body is only printed.
     */
    public void Profile()
    {
        mVolleyService = new VolleyService(ProfileFragment.this, getActivity());
        String url= Application.Host + "MemberProfile";

        Log.e("URL", url);

        try {
            mVolleyService.postDataVolley("Profile",url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a body such as {"UserId": <stored UserId>, "Role": "Customer"}; Role comes from the
     * stored GroupName.
     */
    public JSONObject createJsonObj() throws JSONException {

        JSONObject request = new JSONObject();
        request.put("UserId",pref.get("UserId"));
        request.put("Role",pref.get("GroupName"));
        return request;
    }


    /**
     * Same pattern as Profile but tagged "ChangePwd"; volleySuccess treats any tag other than
     * "Profile" as this request's reply.
     */
    public void ChangePassword()
    {
        mVolleyService = new VolleyService(ProfileFragment.this, getActivity());
        String url= Application.Host + "ChangePassword";

        Log.e("URL", url);

        try {
            mVolleyService.postDataVolley("ChangePwd",url, createJsonChnagePwd());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public JSONObject createJsonChnagePwd() throws JSONException {

        JSONObject request = new JSONObject();
        request.put("UserId",pref.get("UserId"));
        // Read when the request is built, so it is the text as it was when the dialog's Yes was
        // tapped.
        request.put("NewPassword",etChangepwd.getText().toString());
        return request;
    }




    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.btnChange)
        {
            // Only emptiness is checked; any non-empty text goes on to the confirmation dialog.
            if(etChangepwd.getText().toString().isEmpty())
            {
                EasyToast.warning(getActivity(),"Please enter password");
            }
            else
            {
                Popup();

            }
        }
    }

    @Override
    public void volleySuccess(String TAG, JSONObject response) throws JSONException {
        // Dismissed before the tag is checked, so the loader closes for both requests.
        loader.dismiss();
        Log.e("response",response.toString());

        if(TAG.equalsIgnoreCase("Profile")) {


            // Status is compared as text, case-insensitively. Any other value leaves the profile
            // fields unchanged, with no message.
            if(response.getString("Status").equalsIgnoreCase("true"))
            {
                JSONArray jarray = response.getJSONArray("ResProfile");

                // Each entry writes the same views and preference keys, so with several entries
                // the last one is what remains.
                for(int i=0;i<jarray.length();i++)
                {
                    JSONObject jObj=jarray.getJSONObject(i);

                    tvName.setText(jObj.getString("MemName"));

                    // An empty Email_Id is shown here as "N/A". The dashboard header below uses
                    // "Member Id: " plus the stored UserId instead.
                    if(jObj.getString("Email_Id").equalsIgnoreCase(""))
                    {
                        tvEmail.setText("N/A");
                    }
                    else
                    {
                        tvEmail.setText(jObj.getString("Email_Id"));
                    }


                    tvAddress.setText(jObj.getString("Address"));
                    tvPhoneNo.setText(jObj.getString("MobileNo"));
                    tvUserid.setText(jObj.getString("MemberId"));


                    // "Customer" updates DashboardCustomer's static header views; any other group
                    // updates DashboardActivity's.
                    if(pref.get("GroupName").equalsIgnoreCase("Customer")) {
                        DashboardCustomer.tvName.setText(jObj.getString("MemName"));

                        if(jObj.getString("Email_Id").equalsIgnoreCase(""))
                        {
                            DashboardCustomer.tvEmail.setText("Member Id: "+pref.get("UserId"));
                        }
                        else
                        {
                            DashboardCustomer.tvEmail.setText(jObj.getString("Email_Id"));
                        }


                    }
                    else
                    {
                        DashboardActivity.tvName.setText(jObj.getString("MemName"));

                        if(jObj.getString("Email_Id").equalsIgnoreCase(""))
                        {
                            DashboardActivity.tvEmail.setText("Member Id: "+pref.get("UserId"));
                        }
                        else
                        {
                            DashboardActivity.tvEmail.setText(jObj.getString("Email_Id"));
                        }

                    }


                    // Caches the name and email; nothing is kept until commit runs.
                    pref.set("UserName",jObj.getString("MemName"));
                    pref.set("Email",jObj.getString("Email_Id"));
                    pref.set("Email",jObj.getString("Email_Id"));
                    pref.commit();

                }
            }


        }
        else
        {

            // Password-change reply: "true" clears the field so the same password is not resent by
            // mistake.
            if(response.getString("Status").equalsIgnoreCase("true"))
            {
                EasyToast.success(getActivity(), "Password Changed Successfully");

                etChangepwd.setText("");
            }
            else
            {
                EasyToast.error(getActivity(), "Error while chnaging password");
            }


        }

    }

    @Override
    public void volleyError(String TAG, VolleyError error) {

        loader.dismiss();
        EasyToast.error(getActivity(), "Error occured while fetching data");

    }



    /**
     * Opens a full-screen, translucent, centred Yes/No dialog with a transparent background. Yes
     * checks the network and starts ChangePassword; Cancel only closes it.
     */
    public void Popup()
    {
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertyesno);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen underneath is not blurred.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvOk =dialog.findViewById(R.id.tvOk);
        TextView tvcancel =dialog.findViewById(R.id.tvcancel);
        TextView tvmsg =dialog.findViewById(R.id.textView22);
        TextView tvAlertMsg =dialog.findViewById(R.id.tvAlertMsg);

        tvAlertMsg.setText("Confirmation Alert..!!!");
        tvmsg.setText("Are you sure want to Change password?");

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {


                // Same network check and loader setup as in onCreateView, so the loader is
                // dismissed by the ChangePwd callback.
                if(Utils.isNetworkConnectedMainThred(getActivity())){
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    ChangePassword();

                }
                else
                { EasyToast.error(getActivity(), "No Internet Connnection");}


                // Closes the dialog whether or not a request was sent.
                dialog.dismiss();
            }
        });

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
    }
}
