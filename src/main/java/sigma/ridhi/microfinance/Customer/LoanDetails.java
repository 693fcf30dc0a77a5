/*
 * Lists every loan of the logged-in member as cards with a circular progress bar. onCreate posts
 * the member id to the LoanList endpoint. volleySuccess parses the "Response" array into string
 * maps and hands them to ProductAdapter, which computes each card's paid percentage and chooses
 * between the active and closed panels. The loader shown before the request is dismissed in either
 * callback.
 */
package sigma.ridhi.microfinance.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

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

public class LoanDetails extends AppCompatActivity implements VolleyResult {
    RecyclerView recyclerview;
    VolleyService mVolleyService;
    CustomLoader loader;
    TextView tvHeaderText;
    ImageView iv_menu;
    /**
     * One map per loan from the reply, holding the loan's fields as strings; the adapter binds
     * from this list.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    GridLayoutManager mGridLayoutManager;
    Preferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one);
        recyclerview = findViewById(R.id.recyclerview);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Loan Details");
        iv_menu = findViewById(R.id.iv_menu);
        // A grid with a single column lays the cards out as one vertical list.
        mGridLayoutManager = new GridLayoutManager(this, 1);
        recyclerview.setLayoutManager(mGridLayoutManager);
        // pref is assigned a few lines later, but the listener reads it only when the menu is
        // tapped, after onCreate has finished.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // A "GroupName" of Customer, in any case, goes to the customer dashboard and any
                // other group to the main one, both on the "Report" page.
                if (pref.get("GroupName").equalsIgnoreCase("Customer")) {
                    i = new Intent(LoanDetails.this, DashboardCustomer.class);
                } else {
                    i = new Intent(LoanDetails.this, DashboardActivity.class);
                }
                i.putExtra("page", "Report");
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref = new Preferences(this);
        if (Utils.isNetworkConnectedMainThred(this)) {
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetLoanDetails();
        } else {
            EasyToast.error(this, "No Internet Connnection");
        }
    }

    @Override
    public void volleySuccess(String requestType, JSONObject jsonObject) throws JSONException {
        // The request tag is not checked; every successful reply is parsed as the loan list.
        loader.dismiss();
        Log.e("test", "" + jsonObject);
        String Massage = jsonObject.getString("Massage");
        // Cards appear only for a "Success" Massage, ignoring case; any other reply leaves the
        // list empty.
        if (Massage.equalsIgnoreCase("Success")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("LoanStatus", jsonObject1.getString("LoanStatus"));
                map.put("InstollmentAmount", jsonObject1.getString("InstollmentAmount"));
                map.put("InstTime", jsonObject1.getString("InstTime"));
                map.put("LoanAmount", jsonObject1.getString("LoanAmount"));
                map.put("LoanId", jsonObject1.getString("LoanId"));
                map.put("MemberId", jsonObject1.getString("MemberId"));
                map.put("PaidAmount", jsonObject1.getString("PaidAmount"));
                map.put("PendingAmount", jsonObject1.getString("PendingAmount"));
                map.put("PlanMode", jsonObject1.getString("PlanMode"));
                map.put("Principale", jsonObject1.getString("Principale"));
                map.put("IntrestAmount", jsonObject1.getString("IntrestAmount"));
                // Maps are appended without clearing first, so each reply adds to what is already
                // listed.
                arrayList.add(map);
            }
            recyclerview.setAdapter(new ProductAdapter(arrayList));
        }
    }

    @Override
    public void volleyError(String requestType, VolleyError volleyError) {
        loader.dismiss();
        EasyToast.error(this, "Error occured while fetching data");
    }

    public void GetLoanDetails() {

        mVolleyService = new VolleyService(this, this);
        String url = Application.Host + "LoanList";
        Log.e("URL", url);
        try {
            // The "Report" tag is only passed along; volleySuccess does not branch on it.
            mVolleyService.postDataVolley("Report", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONObject createJsonObj() throws JSONException {
        JSONObject obj = new JSONObject();
        // The key is sent as "Memberid", with a lower-case i, carrying the user id from
        // preferences.
        obj.put("Memberid", pref.get("UserId"));
        return obj;
    }

    /**
     * Adapter for the loan cards. The no-argument constructor leaves data as an empty list, which
     * gives zero rows.
     */
    private class ProductAdapter extends RecyclerView.Adapter<FavNameHolder> {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();

        public ProductAdapter() {

        }

        public ProductAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavNameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loandetails_customer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {
            holder.tvFrequency.setText(data.get(position).get("PlanMode"));
            holder.tvLoanAmt.setText("₹ " + data.get(position).get("LoanAmount"));
            holder.tvPending.setText("₹ " + data.get(position).get("PendingAmount"));
            holder.tvLoanid.setText(data.get(position).get("LoanId"));
            holder.tvPaidInt.setText("₹ " + data.get(position).get("IntrestAmount"));

            // Progress is the paid share of loan amount plus interest, in percent
            Double total_per = (Double.parseDouble(data.get(position).get("LoanAmount")) + Double.parseDouble(data.get(position).get("IntrestAmount")));
            Double Paid_per = Double.parseDouble(data.get(position).get("PaidAmount"));

            // Example: LoanAmount 10000, IntrestAmount 2000 and PaidAmount 3000 give 3000 * 100 /
            // 12000 = 25.0, so the bar shows 25. All three values must parse as numbers, or
            // Double.parseDouble throws NumberFormatException.
            Double val_per= (Paid_per*100)/total_per;
            int round = (int) roundToWhole(val_per);
            holder.progressBar.setProgress(round);
            // The pending amount is compared as text, so only "0.0" or "0" count as fully repaid.
            // In that case the full LoanAmount is shown as paid; otherwise the Principale field is
            // shown.
            if (data.get(position).get("PendingAmount").equalsIgnoreCase("0.0") || data.get(position).get("PendingAmount").equalsIgnoreCase("0")) {
                holder.tvPaid.setText("₹" + data.get(position).get("LoanAmount"));
            } else {
                holder.tvPaid.setText("₹" + data.get(position).get("Principale"));
            }
            // InstTime is shown with " Days" appended.
            holder.tvTenure.setText(data.get(position).get("InstTime") + " Days");
            // A LoanStatus of "Active", in any case, shows the active panel; every other status
            // shows the closed one.
            if (data.get(position).get("LoanStatus").equalsIgnoreCase("Active")) {
                holder.llActive.setVisibility(View.VISIBLE);
                holder.llClosed.setVisibility(View.GONE);
            } else {
                holder.llActive.setVisibility(View.GONE);
                holder.llClosed.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    // Rounds to a whole number
    double roundToWhole(double d) {
        // The "#" pattern prints no fraction digits and rounds half-even by default, so 25.4 gives
        // 25, 12.5 gives 12 and 13.5 gives 14. The formatted text is then parsed back into a
        // double.
        DecimalFormat wholeForm = new DecimalFormat("#");
        return Double.valueOf(wholeForm.format(d));
    }

    /**
     * Holds the views of one loan card, looked up once when the row is inflated.
     */
    private class FavNameHolder extends RecyclerView.ViewHolder {
        LinearLayout llActive, llClosed;
        TextView tvLoanid, tvLoanAmt, tvTenure, tvFrequency, tvPending, tvPaid, tvPaidInt;
        ProgressBar progressBar;

        public FavNameHolder(View itemView) {
            super(itemView);
            tvLoanid = itemView.findViewById(R.id.tvLoanid);
            tvLoanAmt = itemView.findViewById(R.id.tvLoanAmt);
            tvTenure = itemView.findViewById(R.id.tvTenure);
            tvFrequency = itemView.findViewById(R.id.tvFrequency);
            tvPending = itemView.findViewById(R.id.tvPending);
            tvPaid = itemView.findViewById(R.id.tvPaid);
            tvPaidInt = itemView.findViewById(R.id.tvPaidInt);
            llActive = itemView.findViewById(R.id.llActive);
            llClosed = itemView.findViewById(R.id.llClosed);
            progressBar = itemView.findViewById(R.id.circular_progress_bar);
        }
    }
}
