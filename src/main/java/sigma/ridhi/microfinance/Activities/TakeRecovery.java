/*
 * Activity where a collector records a payment against one unpaid loan instalment. On start it
 * requests the collector's loans and fills the loan spinner with the unpaid ones. Picking a loan
 * requests that loan's instalment dates for the date spinner. The Details button fetches the
 * figures for the chosen loan and date into the form, and Pay, after a confirmation dialog, posts
 * the payment. Every request reports back to volleySuccess or volleyError, which tell the calls
 * apart by their tag string. The backing lists arrayList and arrayList1 are read by spinner
 * position, so their order must match what each spinner shows. Amounts are shown with a rupee
 * prefix that is stripped again before parsing or sending.
 */
package sigma.ridhi.microfinance.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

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

/**
 * Receives clicks for the menu icon, the pay-date field and the Details and Pay buttons, and
 * receives every network response as the VolleyResult callback.
 */
public class TakeRecovery extends AppCompatActivity implements View.OnClickListener, VolleyResult
{
    EditText etDueAmt,etLatefee,etPrincipal,etDisDate,etArrearAmt,etOutstanding,etLoanId,etIntrest,etMemberName,etMemberId,etTotal,etPaybleAmt,etPaidAmt;
    TextView etPayDate;
    ImageView iv_menu;
    TextView tvHeaderText;
    Spinner spinnerId,spinnerDate;
    /**
     * Unpaid loans from the LoanId response, in the same order as the loan spinner's labels. Each
     * map holds LoanId, Name, TempStatus and key.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Instalment dates for the selected loan, each stored under "key". It backs spinnerDate, and
     * createJsonLoan reads it by that spinner's position.
     */
    ArrayList<HashMap<String, String>> arrayList1 = new ArrayList<HashMap<String, String>>();
    LinearLayout llMain;
    CustomLoader loader;
    Preferences pref;
    ScrollView scrollView;
    /**
     * Loan id of the current loan spinner selection, sent by createJsonDate.
     */
    String LoanID;
    VolleyService mVolleyService;
    Button btnDetails,btnCalculate,btnPay;
    /**
     * Built once in setDateTimeField and only shown from onClick, so setDateTimeField must run
     * before the pay-date field can be tapped.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Assigned only inside the date-set callback, so it stays null until the user picks a date.
     */
    private SimpleDateFormat dateFormatter;
    LinearLayout linearlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoverynew);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref =new Preferences(TakeRecovery.this);
        // Runs after loader and pref are created, because initialize shows the loader and the
        // first request reads the collector id from pref.
        initialize();
    }

    private void setDateTimeField()
    {

        Calendar newCalendar = Calendar.getInstance();

        // The dialog opens on today's date, taken from newCalendar before that calendar is shifted
        // back below.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear from the picker is zero-based, like Calendar's month field, so it
                // can be passed straight to set.
                newDate.set(year, monthOfYear, dayOfMonth);
                // Writes the same "dd-MMM-yyyy" US-locale format that currentDate uses, so
                // Payment_Date always reaches the server in one format.
                dateFormatter=new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                etPayDate.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Moves the same calendar back 10000 days, about 27.4 years, to set the earliest date the
        // picker allows. The latest allowed date is the current moment.
        newCalendar.add(Calendar.DATE, -10000);
        Date newDate = newCalendar.getTime();
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        fromDatePickerDialog.getDatePicker().setMinDate(newDate.getTime());

    }
    public void initialize()
    {
        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Recovery");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(TakeRecovery.this);
        spinnerId=findViewById(R.id.spinnerId);
        spinnerDate=findViewById(R.id.spinnerDate);
        etTotal=findViewById(R.id.etTotal);
        etMemberName=findViewById(R.id.etMemberName);
        btnCalculate=findViewById(R.id.btnCalculate);
        etMemberId=findViewById(R.id.etMemberId);
        etIntrest=findViewById(R.id.etIntrest);
        llMain=findViewById(R.id.llMain);
        etLoanId=findViewById(R.id.etLoanId);
        etPrincipal=findViewById(R.id.etPrincipal);
        btnPay=findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);
        etDisDate=findViewById(R.id.etDisDate);
        etDueAmt=findViewById(R.id.etDueAmt);
        etPayDate=findViewById(R.id.etPayDate);
        etPayDate.setOnClickListener(this);
        // Prefills the pay date with today, so a payment can be sent without ever opening the
        // picker.
        etPayDate.setText(currentDate());
        etOutstanding=findViewById(R.id.etOutstanding);
        btnDetails=findViewById(R.id.btnDetails);
        btnDetails.setOnClickListener(this);
        etArrearAmt=findViewById(R.id.etArrearAmt);
        etLatefee=findViewById(R.id.etLatefee);
        scrollView=findViewById(R.id.scrollView);
        etPaidAmt=findViewById(R.id.etPaidAmt);
        etPaybleAmt=findViewById(R.id.etPaybleAmt);
        // The loan list is only requested when a network is present. Otherwise the spinners stay
        // empty and only a toast is shown.
        if(Utils.isNetworkConnectedMainThred(TakeRecovery.this))
        {
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            // Back cannot dismiss the loader, but touching outside it can. It is otherwise
            // dismissed in volleySuccess or volleyError.
            loader.setCancelable(false);
            GetLoanId();
        } else
            {
                EasyToast.error(TakeRecovery.this, "No Internet Connnection");
            }
        setDateTimeField();
        // A spinner with a non-empty adapter normally reports its first item as selected, so dates
        // for the first loan load without the user touching the spinner.
        spinnerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
                {
                    // pos indexes arrayList directly, which works because the spinner labels were
                    // built from arrayList in the same order.
                    LoanID=arrayList.get(pos).get("LoanId");
                    // Sent without showing the loader. Its response still calls loader.dismiss,
                    // which has no effect if the loader is not showing.
                    GetDate();
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapter)
                {

                }
            }
        );
        btnCalculate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Strips the rupee sign and spaces before parsing. For example, payable "₹
                    // 1200" and paid "₹ 1000" give a due of "₹ 200.0", since concatenating a
                    // Double prints its decimal form.
                    Double payable=Double.parseDouble(etPaybleAmt.getText().toString().replace("₹","").trim());
                    Double paid=Double.parseDouble(etPaidAmt.getText().toString().replace("₹","").trim());
                    Double due=payable-paid;
                    etDueAmt.setText("₹ "+due);
                }
                catch (NumberFormatException e)
                {
                    // An empty or non-numeric amount in either field throws NumberFormatException
                    // and ends up here, leaving the due field unchanged.
                    EasyToast.error(TakeRecovery.this, "Please Enter Amount");
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.etPayDate:
            {
                fromDatePickerDialog.show();
                break;
            }
            case R.id.iv_menu:
            {
                // Opens the recovery screen without finishing this one.
                Intent intent=new Intent(TakeRecovery.this, RecoveryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case R.id.btnDetails:
            {
                if(Utils.isNetworkConnectedMainThred(TakeRecovery.this))
                {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    GetLoanDetails();
                } else
                {
                    EasyToast.error(TakeRecovery.this, "No Internet Connnection");
                }
                break;
            }
            case R.id.btnPay:
            {
               // Only checks for empty text. After Details loads, this field already holds "₹ "
               // plus the payable amount, so the check passes unless the user clears it.
               String chk=etPaidAmt.getText().toString();
                if(chk.length()==0)
                {
                    EasyToast.error(TakeRecovery.this, "Please Enter Amount");
                }
                else
                {
                    ConfirmationPopup();

                }

                break;
            }
        }
    }
    @Override
    public void volleySuccess(String Tag, JSONObject result) throws JSONException
    {
        // Every response is handled on this one path, so the loader is dismissed first whatever
        // the tag.
        loader.dismiss();
        Log.e("tempss", result.toString());
        if (Tag.equalsIgnoreCase("LoanId"))
        {
            // "Massage" is the status key the server responses are read with. Any message other
            // than Success leaves the loan list and spinner unchanged.
            if (result.getString("Massage").equalsIgnoreCase("Success"))
            {
                arrayList.clear();
                JSONArray arrayLoan = result.getJSONArray("LoanIdList");
                ArrayList<String> stringMulti = new ArrayList<>();
                for (int i = 0; i < arrayLoan.length(); i++)
                {
                    HashMap<String, String> item = new HashMap<String, String>();
                    JSONObject object = arrayLoan.getJSONObject(i);
                    String check=object.getString("TempStatus");
                    // Only entries whose TempStatus is Unpaid are kept, so spinner positions count
                    // unpaid loans only.
                    if(check.equalsIgnoreCase("Unpaid"))
                    {
                        item.put("LoanId", object.getString("LoanId").trim());
                        item.put("Name", object.getString("Name").trim());
                        item.put("TempStatus", object.getString("TempStatus").trim());
                        item.put("key", object.getString("LoanId") +", "+ object.getString("Name"));
                        arrayList.add(item);
                    }
                }
                // Builds the "LoanId, Name" labels in arrayList order, which keeps label i paired
                // with arrayList.get(i).
                for (int i = 0; i < arrayList.size(); i++)
                {
                    stringMulti.add(arrayList.get(i).get("LoanId")+", "+arrayList.get(i).get("Name"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stringMulti);
                spinnerId.setAdapter(adapter);
            }

        }
        else if(Tag.equalsIgnoreCase("GetLoan"))
        {
            if(result.getString("Massage").equalsIgnoreCase("Success"))
            {
                llMain.setVisibility(View.VISIBLE);
                // Called before the fields are filled. The scroll inside it is posted, so it runs
                // after this handler returns and the panel has been laid out.
                focusOnView();
                JSONArray json = result.getJSONArray("Resp");
                // Each element overwrites the same fields, so if Resp holds several entries the
                // form shows the last one.
                for (int i=0;i<json.length();i++)
                {
                    JSONObject object = json.getJSONObject(i);
                    etArrearAmt.setText("₹ "+object.getString("ARREARAMOUNT"));
                    String date=object.getString("DISBURSEDATE");
                    // Splits on whitespace and keeps the first piece, so a date followed by a time
                    // shows only the date part.
                    String[] separated = date.split("\\s+");
                    etDisDate.setText(separated[0]);
                    etTotal.setText("₹ "+object.getString("TOTAL"));
                    etIntrest.setText("₹ "+object.getString("INTEREST"));
                    etLatefee.setText("₹ "+object.getString("LATEFEE"));
                    etLoanId.setText(object.getString("LOANID"));
                    etMemberId.setText(object.getString("MEMBERID"));
                    etPaybleAmt.setText("₹ "+object.getString("PAYABLEAMOUNT"));
                    etMemberName.setText(object.getString("MEMBERNAME"));
                    // The paid amount defaults to the payable amount, so Calculate gives a due of
                    // 0.0 until the user edits it.
                    etPaidAmt.setText("₹ "+object.getString("PAYABLEAMOUNT"));
                    etOutstanding.setText("₹ "+object.getString("OUTSTANDING"));
                    etPrincipal.setText("₹ "+object.getString("PRINCIPAL"));
                }
            }
            else
            {
                // Any non-success reply hides the whole details panel.
                llMain.setVisibility(View.GONE);
            }
        }
        else if(Tag.equalsIgnoreCase("Recovery"))
        {
            Log.e("testRecovery",""+result);
            if(result.getString("Massage").equalsIgnoreCase("Success"))
            {
                // Status is compared as the string "true". Any other value shows the error toast
                // instead of the success dialog.
                if(result.getString("Status").equalsIgnoreCase("true"))
                {
                    successPopup();
                }
                else
                {
                    EasyToast.error(TakeRecovery.this, "Error occured ,Refresh Page and try again");
                }

            }
        }
        else
            {
                // The only other request tag is GetDate, so this branch fills the date spinner.
                // Any message except "Record does not exist.." is treated as a date list under
                // Resp.
                if(!result.getString("Massage").equalsIgnoreCase("Record does not exist.."))
                {
                    arrayList1.clear();
                    JSONArray jsonArray2 = result.getJSONArray("Resp");
                    for (int i = 0; i < jsonArray2.length(); i++)
                    {
                        JSONObject object2 = jsonArray2.getJSONObject(i);
                        HashMap<String, String> item1 = new HashMap<String, String>();
                        item1.put("key", object2.getString("Date"));
                        arrayList1.add(item1);
                    }
                    spinnerAdapter adapter=new spinnerAdapter(TakeRecovery.this,R.layout.spinner_layout,arrayList1);
                    spinnerDate.setAdapter(adapter);
                }
                else
                {
                    arrayList1.clear();
                    // A new empty adapter leaves spinnerDate with no selection, so createJsonLoan
                    // finds no date to send.
                    spinnerDate.setAdapter(new spinnerAdapter(TakeRecovery.this,R.layout.spinner_layout,arrayList1));
                }
            }
    }
    @Override
    public void volleyError(String Tag, VolleyError error)
    {
        // Shared by every request tag. The loader is dismissed and the same generic toast is shown
        // whichever call failed.
        loader.dismiss();
        Log.e("error", error.toString());
        EasyToast.error(TakeRecovery.this, "Error occured ,Refresh Page and try again");
    }
    private void focusOnView()
    {
        // Posting defers the scroll until after the pending layout pass, so btnPay.getBottom
        // reflects the panel made visible just before.
        scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.scrollTo(0, btnPay.getBottom());
                btnPay.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open for the paid-amount field.
                imm.toggleSoftInputFromWindow(etPaidAmt.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                etPaidAmt.requestFocus();
                // Moves the cursor past the "₹ " prefixed amount, so typing continues at the end
                // of the text.
                etPaidAmt.setSelection(etPaidAmt.getText().length());
            }
        });
    }
    public void GetLoanId()
    {
        // A new service is made for each request, with this activity as the callback that receives
        // the tagged result.
        mVolleyService = new VolleyService(TakeRecovery.this, this);
        String URL = Application.Host + "GetLoanId";
        Log.e("URL", URL);
        try
        {
            // The tag "LoanId" routes the response to the first branch of volleySuccess.
            mVolleyService.postDataVolley("LoanId", URL, createJsonObj());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public JSONObject createJsonObj() throws JSONException
    {
        JSONObject obj = new JSONObject();
        // The collector is identified by the UserId stored in preferences.
        obj.put("CollectorId",pref.get("UserId"));
        return obj;
    }
    public void GetDate()
    {
        mVolleyService = new VolleyService(TakeRecovery.this, this);
        String URL = Application.Host + "RecoveryDate";
        Log.e("URL", URL);
        try
        {
            // Tagged "GetDate", which no branch names explicitly, so its response lands in the
            // final else of volleySuccess.
            mVolleyService.postDataVolley("GetDate", URL, createJsonDate());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public JSONObject createJsonDate() throws JSONException
    {
        JSONObject obj = new JSONObject();
        // Collector is sent blank. The loan is chosen only by LoanID from the spinner.
        obj.put("Collector","");
        obj.put("LoanId",LoanID);
        return obj;
    }
    public void GetLoanDetails()
    {
        mVolleyService = new VolleyService(TakeRecovery.this, this);
        String URL = Application.Host + "RecoveryData";
        Log.e("URL", URL);
        try
        {
            // Tagged "GetLoan", which fills the detail fields on success.
            mVolleyService.postDataVolley("GetLoan", URL, createJsonLoan());
        }
        catch (Exception e)
        {
            // Only this request dismisses the loader when building the body throws. That matters
            // because the body reads both spinner selections.
            loader.dismiss();
            e.printStackTrace();
        }
    }
    public JSONObject createJsonLoan() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("CollectorId",pref.get("UserId"));
        // With no dates loaded, getSelectedItemPosition returns -1 and get throws. The exception
        // is caught in GetLoanDetails, which dismisses the loader.
        obj.put("InstalmentDate",arrayList1.get(spinnerDate.getSelectedItemPosition()).get("key"));
        // Reads the loan id from arrayList by spinner position instead of from LoanID. Both come
        // from the same selection.
        obj.put("LoanId",arrayList.get(spinnerId.getSelectedItemPosition()).get("LoanId"));
        return obj;
    }
    public void RecoveryApi()
    {
        mVolleyService = new VolleyService(TakeRecovery.this, this);
        String URL = Application.Host + "SaveIndivisualRecovery";
        Log.e("URL", URL);
        try
        {
            // Tagged "Recovery", so a successful save opens successPopup.
            mVolleyService.postDataVolley("Recovery", URL, createJsonRecovery());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public JSONObject createJsonRecovery() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("CollectorId",pref.get("UserId"));
        // Amount and LateFee are sent as text with the rupee sign and spaces removed, and are not
        // parsed as numbers here.
        obj.put("Amount",etPaidAmt.getText().toString().replace("₹","").trim());
        obj.put("LateFee",etLatefee.getText().toString().replace("₹","").trim());
        obj.put("Loan_Id",etLoanId.getText().toString().trim());
        obj.put("Payment_Date",etPayDate.getText().toString().trim());
        // Receipt and Remark are always sent as empty strings.
        obj.put("Receipt","");
        obj.put("Remark","");
        // User_Id carries the member id that the GetLoan response put into the form.
        obj.put("User_Id",etMemberId.getText().toString());
        Log.e("json",""+obj);
        return obj;
    }
    /**
     * Renders each map's "key" value in R.layout.spinner_layout, for both the closed spinner and
     * its dropdown rows.
     */
    public class spinnerAdapter extends ArrayAdapter<HashMap<String ,String>>
    {
        ArrayList<HashMap<String ,String>> list;
        public spinnerAdapter(Context activity, int resource, ArrayList<HashMap<String ,String >> objects)
        {
            super(activity, resource, objects);
            this.list=objects;
        }
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }
        /**
         * Inflates a new row for each position and shows the map's "key" text in tvName.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layout = inflater.inflate(R.layout.spinner_layout, parent, false);
            TextView tv=layout.findViewById(R.id.tvName);
            tv.setText(list.get(position).get("key"));
            return layout;
        }
    }
    public String currentDate()
    {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Same pattern and locale as the date picker, so the prefilled date and a picked date look
        // alike.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        return df.format(c);
    }
    public void successPopup()
    {
        // Full-screen dialog that cannot be cancelled, so OK is the only way out.
        final Dialog myDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.success_popup_registration);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        Button btnOK = myDialog.findViewById(R.id.btnOkay);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard with the extra "page" set to "Report".
                Intent i=new Intent(TakeRecovery.this, DashboardActivity.class);
                i.putExtra("page", "Report");
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
    public void ConfirmationPopup()
    {
        // Full-screen dialog with a transparent background that back or an outside touch can
        // cancel without sending anything.
        final Dialog myDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.alertyesno);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        myDialog.show();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        TextView tvOk = myDialog.findViewById(R.id.tvOk);
        TextView btnCancel = myDialog.findViewById(R.id.tvcancel);
        TextView txt = myDialog.findViewById(R.id.textView22);
        TextView tvAlertMsg = myDialog.findViewById(R.id.tvAlertMsg);
        tvAlertMsg.setText("Confirmation Alert..!!!");
        txt.setText("Are you sure want to continue?");
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The network check happens at confirm time. If it fails, the dialog still closes
                // and only a toast is shown.
                if(Utils.isNetworkConnectedMainThred(TakeRecovery.this))
                {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    RecoveryApi();
                } else
                {
                    EasyToast.error(TakeRecovery.this, "No Internet Connnection");
                }
                // Dismissed in both cases, so a second tap on OK cannot send the payment twice
                // from this dialog.
                myDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        // super finishes this activity, and then the recovery screen is started in its place.
        super.onBackPressed();
        Intent intent=new Intent(TakeRecovery.this, RecoveryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
