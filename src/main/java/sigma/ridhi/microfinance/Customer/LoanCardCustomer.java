/*
 * Shows one customer's loan card. On start it posts the logged-in member id to get that member's
 * loan ids, which fill a spinner. Pressing the details button posts the chosen loan id to get the
 * card. Both requests go through VolleyService with this activity as the callback, and
 * volleySuccess tells them apart by their tag, "LoanId" or "LoanCard". The card reply fills the
 * summary fields and splits the installment list into all, paid and unpaid lists held in static
 * fields; the "View Installments" link opens LoanCardDetails, and the loader shown before each
 * request is dismissed in either callback.
 */
package sigma.ridhi.microfinance.Customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sigma.ridhi.Volly.VolleyResult;
import sigma.ridhi.Volly.VolleyService;
import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.DashboardCustomer;
import sigma.ridhi.microfinance.Activities.LoanCardDetails;
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.CustomLoader;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.Extra.Utils;
import sigma.ridhi.microfinance.R;

public class LoanCardCustomer extends AppCompatActivity implements View.OnClickListener, VolleyResult {

    /**
     * All installments of the last loaded card, one map per installment holding display-ready
     * strings. The field is static, so the list outlives this activity instance and can be read
     * from other classes without going through an Intent.
     */
    public static ArrayList<HashMap<String, String>> arrayInstallments;
    /**
     * Subsets of arrayInstallments split by Status: rows whose status equals "Paid", ignoring
     * case, go to the paid list and every other row goes to the unpaid list.
     */
    public static ArrayList<HashMap<String, String>> arrayPaidInstallments;
    public static ArrayList<HashMap<String, String>> arrayUnPaidInstallments;

    /**
     * Raw "LoanCrdList" array from the last card reply, kept alongside the parsed lists.
     */
    public static JSONArray jsonArray;
    Button btnDetails;
    TextView tvHeaderText;
    VolleyService mVolleyService;
    Spinner spinnerMemberID;
    Spinner spinnerLoanId;
    CustomLoader loader;
    Preferences pref;
    String MemberId, LoanId;
    TextView tvLoadId, tvInstllment, tvViewInstallments;
    public static EditText etLoanAmt;
    EditText etPaidAmt;
    EditText etInstallment, etDisDate, etDisolvDate;
    ImageView iv_menu;
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Loan ids from the LoanId reply, each a map with the id under "key". The loan spinner's
     * adapter wraps this same list, so a spinner position indexes it directly.
     */
    ArrayList<HashMap<String, String>> arrayList1 = new ArrayList<>();
    LinearLayout llLoanCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_card);
        initialize();
        // The member spinner offers only the logged-in user's id, as stored in preferences under
        // "UserId".
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(pref.get("UserId"));
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
        spinnerMemberID.setAdapter(dataAdapter);
        // Loan ids are fetched only when a network is reported; otherwise only a toast is shown
        // and the loan spinner stays empty.
        if (Utils.isNetworkConnectedMainThred(this)) {

            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetLoanId();
        } else {
            EasyToast.error(this, "No Internet Connnection");
        }
        hideSoftKeyboard();
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view there is no
     * window token to pass, so nothing is done.
     */
    public void hideSoftKeyboard() {

        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void initialize() {
        // The three installment lists are replaced with new empty ones each time this activity is
        // created, so an earlier card's rows do not show through them.
        arrayInstallments = new ArrayList<>();
        arrayPaidInstallments = new ArrayList<>();
        arrayUnPaidInstallments = new ArrayList<>();
        pref = new Preferences(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        btnDetails = findViewById(R.id.btnDetails);
        btnDetails.setOnClickListener(this);
        spinnerMemberID = findViewById(R.id.spinnerMemberID);
        spinnerLoanId = findViewById(R.id.spinnerLoanId);
        tvLoadId = findViewById(R.id.tvLoadId);
        tvInstllment = findViewById(R.id.tvInstllment);
        etLoanAmt = findViewById(R.id.etLoanAmt);
        etPaidAmt = findViewById(R.id.etPaidAmt);
        etInstallment = findViewById(R.id.etInstallment);
        etDisDate = findViewById(R.id.etDisDate);
        etDisolvDate = findViewById(R.id.etDisolvDate);
        llLoanCard = findViewById(R.id.llLoanCard);
        tvViewInstallments = findViewById(R.id.tvViewInstallments);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Loan Card");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);

        tvViewInstallments.setClickable(true);
        tvViewInstallments.setMovementMethod(LinkMovementMethod.getInstance());
        // The whole "View Installments" text acts as a link to the installment list
        SpannableString ss = (SpannableString) tvViewInstallments.getText();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanCardCustomer.this, LoanCardDetails.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the neworange colour resource and underlined, in place of
                // the default link style.
                ds.setColor(ContextCompat.getColor(LoanCardCustomer.this, R.color.neworange));
                ds.setUnderlineText(true);
            }
        };
        // The span runs from 0 to the full text length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // growing over text inserted at either end.
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvViewInstallments.setPaintFlags(tvViewInstallments.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fetching the card needs a selected loan id, so it relies on the LoanId reply having
            // already filled the loan spinner.
            case R.id.btnDetails:
                if (Utils.isNetworkConnectedMainThred(this)) {

                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    GetLoanCard();
                } else {
                    EasyToast.error(this, "No Internet Connnection");
                }
                break;

            case R.id.iv_menu:
                Intent i;
                // A "GroupName" of Customer, in any case, returns to the customer dashboard, and
                // any other group goes to the main dashboard; both open on the "Report" page.
                if (pref.get("GroupName").equalsIgnoreCase("Customer")) {
                    i = new Intent(LoanCardCustomer.this, DashboardCustomer.class);
                } else {
                    i = new Intent(LoanCardCustomer.this, DashboardActivity.class);
                }
                i.putExtra("page", "Report");
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * Posts the selected loan id to the LoanCard endpoint, and the reply arrives in volleySuccess
     * under the "LoanCard" tag. If building or sending the request throws, the loader is dismissed
     * here, since the request may not have gone out.
     */
    public void GetLoanCard() {

        mVolleyService = new VolleyService(this, this);
        String url = Application.Host + "LoanCard";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("LoanCard", url, createLoanCard());
        } catch (Exception e) {
            loader.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Reads the loan id at the spinner's selected position from arrayList1; positions match
     * because the adapter wraps that list. With no loan ids the selected position is invalid, get
     * throws, and GetLoanCard catches it.
     */
    public JSONObject createLoanCard() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("LoanID", arrayList1.get(spinnerLoanId.getSelectedItemPosition()).get("key"));
        return obj;
    }

    /**
     * Posts the member lookup under the "LoanId" tag, which volleySuccess uses to route the reply
     * to the spinner-filling branch.
     */
    public void GetLoanId() {
        mVolleyService = new VolleyService(this, this);
        String url = Application.Host + "GetLoanIdByMemberId";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("LoanId", url, createLoanObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONObject createLoanObject() throws JSONException {
        JSONObject obj = new JSONObject();
        // MemName is sent as an empty string, and MemberId carries the logged-in user's id.
        obj.put("MemName", "");
        obj.put("MemberId", pref.get("UserId"));
        return obj;
    }

    /**
     * Spinner adapter that shows each loan id map by its "key" value, using the same row layout
     * for the closed spinner and for its drop-down list.
     */
    public class spinnerAdapter extends ArrayAdapter<HashMap<String, String>> {
        ArrayList<HashMap<String, String>> list;

        public spinnerAdapter(Context context, int resouceId, ArrayList<HashMap<String, String>> objects) {
            super(context, resouceId, objects);
            this.list = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_layout, parent, false);
            TextView label = row.findViewById(R.id.tvName);
            label.setText(list.get(position).get("key"));
            return row;
        }
    }


    @Override
    public void volleySuccess(String requestType, JSONObject jsonObject) throws JSONException {
        loader.dismiss();
        Log.e("ddddssf", "" + jsonObject);
        // Tag "LoanId" carries the loan id list; any other tag is handled as a loan card reply.
        if (requestType.equalsIgnoreCase("LoanId")) {
            String massaage = jsonObject.getString("Massage");
            // Only a "Success" Massage, ignoring case, replaces the loan ids; any other message
            // leaves the spinner as it was.
            if (massaage.equalsIgnoreCase("Success")) {
                // Clearing first keeps a repeated reply from appending duplicate ids.
                arrayList1.clear();
                JSONArray loanIdList = jsonObject.getJSONArray("LoanIdList");
                for (int i = 0; i < loanIdList.length(); i++) {
                    JSONObject jsonObject1 = loanIdList.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("key", jsonObject1.getString("LoanId"));
                    arrayList1.add(map);
                }
                spinnerLoanId.setAdapter(new spinnerAdapter(this, R.layout.spinner_layout, arrayList1));

            }
        } else {
            // The card panel becomes visible only once a card has arrived. Amounts get a rupee
            // prefix, while counts and dates are shown as sent.
            llLoanCard.setVisibility(View.VISIBLE);
            tvLoadId.setText(jsonObject.getString("LoanId"));
            tvInstllment.setText("₹ " + jsonObject.getString("InsAmount"));
            etLoanAmt.setText("₹ " + jsonObject.getString("LoanAmount"));
            etPaidAmt.setText("₹ " + jsonObject.getString("TotalPaidAmount"));
            etInstallment.setText(jsonObject.getString("TotalNoOfInst"));
            etDisDate.setText(jsonObject.getString("DisbursementDate"));
            etDisolvDate.setText(jsonObject.getString("DissolvingDate"));
            jsonArray = jsonObject.getJSONArray("LoanCrdList");
            // The lists are cleared before refilling, so each card reply replaces the previous
            // card's installments instead of adding to them.
            arrayInstallments.clear();
            arrayPaidInstallments.clear();
            arrayUnPaidInstallments.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("InstNo", jsonObject1.getString("InstNo"));
                // Amounts are stored already formatted, so a PaidAmount of 500 is stored as " ₹
                // 500", with the leading space.
                map.put("PaidAmount", " ₹ " + jsonObject1.getString("PaidAmount"));
                map.put("InstAmt", " ₹ " + jsonObject1.getString("InstAmt"));
                map.put("InstDate", jsonObject1.getString("InstDate"));
                map.put("LateFee", jsonObject1.getString("LateFee"));
                // An empty NextInstDate is stored as "-", so the row shows a placeholder instead
                // of a blank.
                if (!jsonObject1.getString("NextInstDate").equalsIgnoreCase("")) {
                    map.put("NextInstDate", jsonObject1.getString("NextInstDate"));
                } else {
                    map.put("NextInstDate", "-");
                }
                // PaymentDate is trimmed of surrounding whitespace before it is stored.
                map.put("PaymentDate", jsonObject1.getString("PaymentDate").trim());
                map.put("Status", jsonObject1.getString("Status"));
                arrayInstallments.add(map);

                // Each installment is also copied into exactly one of the paid or unpaid lists,
                // and the copy carries the same keys as the entry in the full list.
                if (jsonObject1.getString("Status").equalsIgnoreCase("Paid")) {
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("InstAmt", " ₹ " + jsonObject1.getString("InstAmt"));
                    map1.put("InstNo", jsonObject1.getString("InstNo"));
                    map1.put("PaidAmount", " ₹ " + jsonObject1.getString("PaidAmount"));
                    map1.put("InstDate", jsonObject1.getString("InstDate"));
                    map1.put("LateFee", jsonObject1.getString("LateFee"));
                    if (!jsonObject1.getString("NextInstDate").equalsIgnoreCase("")) {
                        map1.put("NextInstDate", jsonObject1.getString("NextInstDate"));
                    } else {
                        map1.put("NextInstDate", "-");
                    }
                    map1.put("PaymentDate", jsonObject1.getString("PaymentDate").trim());
                    map1.put("Status", jsonObject1.getString("Status"));
                    arrayPaidInstallments.add(map1);
                } else {
                    // Unpaid installments show the expected late fee instead
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("InstAmt", " ₹ " + jsonObject1.getString("InstAmt"));
                    map1.put("InstNo", jsonObject1.getString("InstNo"));
                    map1.put("PaidAmount", " ₹ " + jsonObject1.getString("PaidAmount"));
                    map1.put("InstDate", jsonObject1.getString("InstDate"));
                    map1.put("LateFee", jsonObject1.getString("ExpectLateFee"));
                    if (!jsonObject1.getString("NextInstDate").equalsIgnoreCase("")) {
                        map1.put("NextInstDate", jsonObject1.getString("NextInstDate"));
                    } else {
                        map1.put("NextInstDate", "-");
                    }
                    map1.put("PaymentDate", jsonObject1.getString("PaymentDate").trim());
                    map1.put("Status", jsonObject1.getString("Status"));
                    arrayUnPaidInstallments.add(map1);
                }
            }
        }
    }

    @Override
    public void volleyError(String requestType, VolleyError volleyError) {
        // Any request failure dismisses the loader and shows the same generic toast, whichever
        // request failed.
        loader.dismiss();
        EasyToast.error(this, "Error occured while fetching data");
    }
}
