/*
 * Lets a collector pick one of their members, then one of that member's loans, and shows that
 * loan's card with its installment schedule. Three requests share one callback and run in a chain:
 * on start the members for the stored user id are fetched, and choosing a member fetches that
 * member's loan ids. Pressing the details button fetches the card for the chosen loan.
 * volleySuccess routes each response by its request tag, fills the spinners or the card fields,
 * and sorts installment rows into all, paid and unpaid lists. Those lists are public static, so
 * they outlive this instance and stay readable from the screen the installments link opens.
 */
package sigma.ridhi.microfinance.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.CustomLoader;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.Extra.Utils;
import sigma.ridhi.microfinance.R;

public class LoanCard extends AppCompatActivity implements View.OnClickListener,VolleyResult {

    Button btnDetails;
    /**
     * One map per member with keys MemName, MemberId and key, added in the same loop and order as
     * the spinner labels, so a spinner position indexes this list directly.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    /**
     * One map per loan holding only "key" (the LoanId); it is also the list behind spinnerLoanId's
     * adapter, so positions match and clearing it empties what the adapter shows.
     */
    ArrayList<HashMap<String,String>> arrayList1=new ArrayList<>();
    VolleyService mVolleyService;
    /**
     * MemberId is set when a member is selected and is read later by createLoanObject.
     */
    String MemberId,LoanId;
    Spinner spinnerLoanId, spinnerMemberID;
    ImageView iv_menu;
    TextView tvLoadId, tvInstllment;
    public static EditText etLoanAmt;
    EditText etPaidAmt;
    EditText etInstallment;
    EditText etDisDate;
    EditText etDisolvDate;
    Preferences pref;
    CustomLoader loader;
    LinearLayout llLoanCard;
    /**
     * Raw LoanCrdList from the last successful card response; the local jsonArray variables in the
     * member and loan-id branches of volleySuccess shadow it and leave it untouched.
     */
    public static JSONArray jsonArray;
    TextView tvViewInstallments;
    /**
     * These three lists are recreated in each onCreate and cleared and refilled on each successful
     * card response; every row goes into arrayInstallments and into exactly one of the paid or
     * unpaid lists.
     */
    public static ArrayList<HashMap<String, String>> arrayInstallments;
    public static ArrayList<HashMap<String, String>> arrayPaidInstallments;
    public static ArrayList<HashMap<String, String>> arrayUnPaidInstallments;
    TextView tvHeaderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_card);
        initialize();

        // Without a connection no member list is requested, so both spinners stay empty until the
        // screen is opened again.
        if (Utils.isNetworkConnectedMainThred(this)) {
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetMemberId();
        } else {
            EasyToast.error(LoanCard.this, "No Internet Connnection");
        }

        // Android's Spinner reports its initial selection once an adapter is set, so filling the
        // member list triggers a loan-id request for the first member with no user action.
        spinnerMemberID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes arrayList, whose order matches the labels in the member
                // adapter.
                MemberId = arrayList.get(position).get("MemberId");

                if (Utils.isNetworkConnectedMainThred(LoanCard.this)) {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    GetLoanId();
                } else {
                    EasyToast.error(LoanCard.this, "No Internet Connnection");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hides the keyboard only if some view already has focus when onCreate ends.
        hideSoftKeyboard();
    }

    public void initialize() {
        arrayInstallments=new ArrayList<>();
        arrayPaidInstallments=new ArrayList<>();
        arrayUnPaidInstallments=new ArrayList<>();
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
        // The cast only succeeds if the TextView holds its text as a SpannableString; the span
        // covers the whole text, so a tap anywhere on it opens LoanCardDetails.
        SpannableString spannableString = (SpannableString) tvViewInstallments.getText();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(LoanCard.this, LoanCardDetails.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoanCard.this, R.color.neworange));
                ds.setUnderlineText(true);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Also sets the underline flag on the TextView's paint, separately from the span's own
        // underline.
        tvViewInstallments.setPaintFlags(tvViewInstallments.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * The tag "MembeId" is the string volleySuccess compares against, so its spelling must match
     * on both sides.
     */
    public void GetMemberId() {
        mVolleyService = new VolleyService(LoanCard.this, this);
        String url = Application.Host + "Member_On_CollectorID";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("MembeId", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // UserId is the value LoginActivity stores after a successful login; it is sent as the
        // collector id.
        jsonObject.put("CollectorId", pref.get("UserId"));
        return jsonObject;
    }

    /**
     * The tag "LoanId" has no named branch in volleySuccess; its response is handled by the final
     * else, which takes any tag other than MembeId and LoanCard.
     */
    public void GetLoanId() {
        mVolleyService = new VolleyService(LoanCard.this, this);
        String url = Application.Host + "GetLoanIdByMemberId";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("LoanId", url, createLoanObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createLoanObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // MemName is always sent empty; only MemberId carries the selection.
        jsonObject.put("MemName", "");
        jsonObject.put("MemberId", MemberId);
        return jsonObject;
    }

    public void GetLoanCard() {
        mVolleyService = new VolleyService(LoanCard.this, this);
        String url = Application.Host + "LoanCard";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("LoanCard", url, createLoanCard());
        } catch (Exception e) {
            // A failure while building the request body dismisses the loader here, because no
            // callback will arrive to do it.
            loader.dismiss();
            e.printStackTrace();
        }
    }

    public JSONObject createLoanCard() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Requires spinnerLoanId to have a selection; its position indexes arrayList1, the list
        // behind that spinner's adapter.
        jsonObject.put("LoanID", arrayList1.get(spinnerLoanId.getSelectedItemPosition()).get("key"));
        return jsonObject;
    }


    @Override
    public void volleySuccess(String Tag, JSONObject result) throws JSONException {
        // The loader is dismissed before any parsing, so it closes even if reading the response
        // then throws.
        loader.dismiss();
        if (Tag.equalsIgnoreCase("MembeId")) {
            // Only a Massage value equal to Success, ignoring case, replaces the member list;
            // otherwise the spinner keeps its previous adapter.
            if (result.getString("Massage").equalsIgnoreCase("Success")) {
                arrayList.clear();
                int count = 0;
                JSONArray jsonArray = result.getJSONArray("MemList");
                // count always equals i here, so slots fill in order; for example MemberId 7 and
                // MemName X give the label "7, X" at the same index as its map in arrayList.
                String field_data[] = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("MemName", object.getString("MemName"));
                    map.put("MemberId", object.getString("MemberId"));
                    map.put("key", object.getString("MemberId") + ", " + object.getString("MemName"));
                    arrayList.add(map);
                    field_data[count] = object.getString("MemberId") + ", " + object.getString("MemName");
                    count++;
                }
                // Replacing the adapter resets the selection to the first member, which in turn
                // requests that member's loan ids through the listener set in onCreate.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, field_data);
                spinnerMemberID.setAdapter(arrayAdapter);
            }
        } else if (Tag.equalsIgnoreCase("LoanCard")) {
            // On success the card layout is shown and each amount gets a rupee prefix; the counts
            // and dates are shown as returned.
            if (result.getString("Massage").equalsIgnoreCase("Success")) {
                llLoanCard.setVisibility(View.VISIBLE);
                tvLoadId.setText(result.getString("LoanId"));
                tvInstllment.setText("₹ " + result.getString("InsAmount"));
                etLoanAmt.setText("₹ " + result.getString("LoanAmount"));
                etPaidAmt.setText("₹ " + result.getString("TotalPaidAmount"));
                etInstallment.setText(result.getString("TotalNoOfInst"));
                etDisDate.setText(result.getString("DisbursementDate"));
                etDisolvDate.setText(result.getString("DissolvingDate"));
                // This assigns the static field, replacing the rows kept from any earlier card.
                jsonArray = result.getJSONArray("LoanCrdList");
                // Clearing first keeps repeated presses of the details button from piling up
                // duplicate rows.
                arrayInstallments.clear();
                arrayPaidInstallments.clear();
                arrayUnPaidInstallments.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> aplanHashMap = new HashMap<>();
                    aplanHashMap.put("InstNo", object.getString("InstNo"));
                    aplanHashMap.put("PaidAmount", " ₹ " + object.getString("PaidAmount"));
                    aplanHashMap.put("InstAmt", " ₹ " + object.getString("InstAmt"));
                    aplanHashMap.put("InstDate", object.getString("InstDate"));
                    // An empty NextInstDate is shown as "-" so the cell is never blank.
                    if (!object.getString("NextInstDate").equalsIgnoreCase(""))
                        aplanHashMap.put("NextInstDate", object.getString("NextInstDate"));
                    else
                        aplanHashMap.put("NextInstDate", "-");
                    // In the full list both PaymentDate and LateFee are trimmed; the paid and
                    // unpaid maps below trim only PaymentDate.
                    aplanHashMap.put("PaymentDate", object.getString("PaymentDate").trim());
                    aplanHashMap.put("LateFee", object.getString("LateFee").trim());
                    aplanHashMap.put("Status", object.getString("Status"));
                    arrayInstallments.add(aplanHashMap);

                    // Only a Status of Paid, ignoring case, counts as paid; any other value,
                    // including an empty one, puts the row in the unpaid list.
                    if (object.getString("Status").equalsIgnoreCase("Paid")) {
                        HashMap<String, String> PaidhashMap = new HashMap<>();
                            PaidhashMap.put("InstAmt", " ₹ " + object.getString("InstAmt"));
                        PaidhashMap.put("InstNo", object.getString("InstNo"));
                        PaidhashMap.put("PaidAmount", " ₹ " + object.getString("PaidAmount"));
                        PaidhashMap.put("InstDate", object.getString("InstDate"));
                        if (!object.getString("NextInstDate").equalsIgnoreCase(""))
                            PaidhashMap.put("NextInstDate", object.getString("NextInstDate"));
                        else
                            PaidhashMap.put("NextInstDate", "-");
                            PaidhashMap.put("PaymentDate", object.getString("PaymentDate").trim());
                        PaidhashMap.put("Status", object.getString("Status"));
                            PaidhashMap.put("LateFee", object.getString("LateFee"));
                        arrayPaidInstallments.add(PaidhashMap);
                    } else {
                        HashMap<String, String> UnpaidhashMap = new HashMap<>();
                        UnpaidhashMap.put("InstAmt", " ₹ " + object.getString("InstAmt"));
                        UnpaidhashMap.put("InstNo", object.getString("InstNo"));
                        UnpaidhashMap.put("PaidAmount", " ₹ " + object.getString("PaidAmount"));
                        UnpaidhashMap.put("InstDate", object.getString("InstDate"));
                        if (!object.getString("NextInstDate").equalsIgnoreCase(""))
                            UnpaidhashMap.put("NextInstDate", object.getString("NextInstDate"));
                        else
                            UnpaidhashMap.put("NextInstDate", "-");
                        UnpaidhashMap.put("PaymentDate", object.getString("PaymentDate").trim());
                        UnpaidhashMap.put("Status", object.getString("Status"));
                        UnpaidhashMap.put("LateFee", object.getString("LateFee"));
                        arrayUnPaidInstallments.add(UnpaidhashMap);
                    }

                }
            } else {
                // A failed card response hides the card but leaves the installment lists from the
                // previous success as they were.
                llLoanCard.setVisibility(View.GONE);
            }
        }else{
            // Handles the loan-id response: each LoanId becomes one row whose "key" is shown by
            // spinnerAdapter.
            if (result.getString("Massage").equalsIgnoreCase("Success")) {
                arrayList1.clear();
                JSONArray jsonArray = result.getJSONArray("LoanIdList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();

                    map.put("key", object.getString("LoanId"));
                    arrayList1.add(map);
                }
                spinnerAdapter adapter = new spinnerAdapter(LoanCard.this, R.layout.spinner_layout, arrayList1);
                spinnerLoanId.setAdapter(adapter);
            } else {
                // On failure an empty adapter is set, so the previous member's loan ids no longer
                // appear.
                arrayList1.clear();
                spinnerLoanId.setAdapter(new spinnerAdapter(LoanCard.this, R.layout.spinner_layout, arrayList1));
            }
        }
    }

    /**
     * Every failed request, whatever its tag, only closes the loader and shows one generic
     * message; no lists or views change.
     */
    @Override
    public void volleyError(String Tag, VolleyError error) {
        loader.dismiss();
        EasyToast.error(LoanCard.this, "Error occured while fetching data");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDetails:
                  // The card is requested for whichever loan id is selected when the button is
                  // pressed, not when the spinner changes.
                  if (Utils.isNetworkConnectedMainThred(LoanCard.this)) {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    GetLoanCard();
                } else {
                    EasyToast.error(LoanCard.this, "No Internet Connnection");
                }
                break;
            case R.id.iv_menu:
                Intent intent;
                // A stored GroupName of Customer, ignoring case, returns to DashboardCustomer; any
                // other value goes to DashboardActivity, in both cases with the page extra
                // "Report".
                if (pref.get("GroupName").equalsIgnoreCase("Customer"))
                    intent = new Intent(LoanCard.this, DashboardCustomer.class);
                else
                    intent = new Intent(LoanCard.this, DashboardActivity.class);

                intent.putExtra("page", "Report");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * Shows the "key" value of each map in both the closed spinner and its dropdown; list is the
     * same object passed to ArrayAdapter, so both read the same rows.
     */
    public class spinnerAdapter extends ArrayAdapter<HashMap<String, String>> {

        ArrayList<HashMap<String, String>> list;

        public spinnerAdapter(Context context, int resource, ArrayList<HashMap<String, String>> objects) {
            super(context, resource, objects);
            list = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every call and convertView is not reused, so the dropdown
            // and the closed spinner use the same layout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_layout, parent, false);

            TextView tvName = convertView.findViewById(R.id.tvName);
            tvName.setText(list.get(position).get("key"));

            return convertView;
        }
    }

    /**
     * Asks the input method manager to close the keyboard for the window of the focused view;
     * nothing happens when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


}
