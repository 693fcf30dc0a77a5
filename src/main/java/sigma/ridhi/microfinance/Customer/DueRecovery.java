/*
 * Shows a member's loan ids in a spinner and, for the selected loan, a list of dues with recovery
 * amount and late fee. On startup the stored UserId is posted to GetLoanIdByMemberId, and the
 * reply fills arrayList, which backs the spinner. A spinner selection then posts the chosen loan
 * id to DueList; that reply fills arrayList2 and replaces the RecyclerView's adapter. Both
 * requests share one callback pair and one loader, and volleySuccess tells the replies apart by
 * request code. Rows are plain string maps, so the key names written in volleySuccess must match
 * the ones the two adapters read.
 */
package sigma.ridhi.microfinance.Customer;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.CustomLoader;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.Extra.Utils;
import sigma.ridhi.microfinance.R;

public class DueRecovery extends AppCompatActivity implements VolleyResult {
    /**
     * Loan id rows, each a map with the single key "key". The spinner adapter wraps this same
     * list, so spinner positions index it directly.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    /**
     * Due rows for the selected loan, keyed by the response field names. The list is cleared and
     * refilled on each successful DueList reply.
     */
    ArrayList<HashMap<String,String>> arrayList2=new ArrayList<>();
    Spinner spinnerLoanId;
    CustomLoader loader;
    Preferences pref;
    VolleyService mVolleyService;
    RecyclerView recyclerview;
    GridLayoutManager mGridLayoutManager;
    RelativeLayout rr_header;
    TextView tvHeaderText;
    ImageView iv_menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_due_recovery);
        rr_header=findViewById(R.id.rr_header);
        tvHeaderText=findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Due Recovery");
        iv_menu=findViewById(R.id.iv_menu);
        spinnerLoanId=findViewById(R.id.spinnerLoanId);
        recyclerview=findViewById(R.id.recyclerview);
        mGridLayoutManager = new GridLayoutManager(DueRecovery.this, 1);
        recyclerview.setLayoutManager(mGridLayoutManager);
        // An empty adapter is attached up front so the list has one before any data arrives.
        recyclerview.setAdapter(new DueRecoveryAdapter());
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // pref is assigned further down in onCreate. Reading it here works because this
                // code runs only on a click, after onCreate has finished.
                if(pref.get("GroupName").equalsIgnoreCase("Customer")){
                    intent = new Intent(DueRecovery.this, DashboardCustomer.class);
                }else{
                    intent = new Intent(DueRecovery.this, DashboardActivity.class);
                }
                intent.putExtra("page", "Report");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        loader = new CustomLoader(DueRecovery.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref=new Preferences(DueRecovery.this);
        // Reset before the loan id request. volleySuccess also clears the list before refilling
        // it.
        arrayList=new ArrayList<>();
        if(Utils.isNetworkConnectedMainThred(DueRecovery.this)){
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetLoanId();
        }else{
            EasyToast.error(DueRecovery.this,"No Internet Connnection");
        }
        // A Spinner reports its initial selection once an adapter with items is set, so the first
        // loan's dues load without a tap.
        spinnerLoanId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(Utils.isNetworkConnectedMainThred(DueRecovery.this)){
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    // Each selection starts a new DueList request, with the loader blocking the
                    // screen until the reply.
                    HitDueDates();
                }else{
                    EasyToast.error(DueRecovery.this,"No Internet Connnection");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void volleySuccess(String requestCode, JSONObject response) throws JSONException {
        JSONArray jsonArray;
        JSONObject jsonObject;
        HashMap<String, String> hashMap;
        // The loader is dismissed for both request codes and before any parsing, so a missing key
        // that throws JSONException does not leave it showing.
        loader.dismiss();
        // Any request code other than "LoanId" (here only "DueDate" is sent) is handled as a
        // DueList reply.
        if(requestCode.equalsIgnoreCase("LoanId")){
            if (response.getString("Massage").equalsIgnoreCase("Success")) {
                // Clearing before refilling keeps repeated replies from duplicating ids. For
                // example, a LoanIdList of two objects yields two maps and two spinner rows.
                arrayList.clear();
                jsonArray = response.getJSONArray("LoanIdList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    hashMap=new HashMap<>();
                    hashMap.put("key",jsonObject.getString("LoanId"));
                    arrayList.add(hashMap);
                }
                // Setting a new adapter over a non-empty arrayList makes the spinner select
                // position 0, which triggers the due list fetch.
                spinnerLoanId.setAdapter(new spinnerAdapter(this, R.layout.spinner_layout, arrayList));
            }
        }else{
            // On a non-success reply the adapter is left alone, so the previous loan's dues stay
            // visible under the toast.
            if(response.getString("Massage").equalsIgnoreCase("Success")){
                arrayList2.clear();
                jsonArray=response.getJSONArray("Response");
                for(int i=0;i<jsonArray.length();i++){
                    jsonObject=jsonArray.getJSONObject(i);
                    hashMap=new HashMap<>();
                    hashMap.put("Customerid",jsonObject.getString("Customerid"));
                    hashMap.put("LoanAmount",jsonObject.getString("LoanAmount"));
                    hashMap.put("LoanID",jsonObject.getString("LoanID"));
                    hashMap.put("NetDueDate",jsonObject.getString("NetDueDate"));
                    hashMap.put("RecoverAmount",jsonObject.getString("RecoverAmount"));
                    hashMap.put("LateFee",jsonObject.getString("LateFee"));
                    arrayList2.add(hashMap);
                }
                // A fresh adapter over arrayList2 replaces the old one instead of sending a change
                // notification. It holds the same list object that the next reply clears.
                recyclerview.setAdapter(new DueRecoveryAdapter(arrayList2));
            }else{
                EasyToast.error(DueRecovery.this,"No record found");
            }
        }
    }

    @Override
    public void volleyError(String requestCode, VolleyError error) {
        loader.dismiss();
        EasyToast.error(DueRecovery.this,"Error occured while fetching data");
    }

    public void GetLoanId() {
        // A new service is built for each request and given this activity, so the reply reaches
        // volleySuccess or volleyError with the code "LoanId".
        mVolleyService = new VolleyService(DueRecovery.this, DueRecovery.this);
        String url = Application.Host + "GetLoanIdByMemberId";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("LoanId", url, createLoanObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createLoanObject() throws JSONException {
        JSONObject mJsonObject=new JSONObject();
        // MemName is sent empty. Only MemberId carries a value, taken from the stored UserId.
        mJsonObject.put("MemName","");
        mJsonObject.put("MemberId",pref.get("UserId"));
        return mJsonObject;
    }

    public void HitDueDates() {
        mVolleyService = new VolleyService(DueRecovery.this, DueRecovery.this);
        String url = Application.Host + "DueList";
        Log.e("URL", url);
        try {
            // The request code "DueDate" sends the reply to the else branch of volleySuccess.
            mVolleyService.postDataVolley("DueDate", url, createDueDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createDueDate() throws JSONException {
        JSONObject mJsonObject=new JSONObject();
        // The spinner position indexes arrayList directly because the spinner adapter wraps that
        // list. With ids [A, B] and B selected, position 1 gives "B". This runs only from
        // onItemSelected, so a selected position exists.
        mJsonObject.put("Loanid",arrayList.get(spinnerLoanId.getSelectedItemPosition()).get("key"));
        mJsonObject.put("Memberid",pref.get("UserId"));
        return mJsonObject;
    }


    /**
     * Renders each loan id map through spinner_layout for both the closed spinner and its
     * drop-down, showing the value stored under "key".
     */
    public class spinnerAdapter extends ArrayAdapter<HashMap<String, String>> {
        ArrayList<HashMap<String, String>> list;

        public spinnerAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> list) {
            super(context, textViewResourceId, list);
            this.list = list;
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
            // A new row is inflated on every call and convertView is ignored, so no row view is
            // reused.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_layout, parent, false);
            TextView tvName = row.findViewById(R.id.tvName);
            tvName.setText(list.get(position).get("key"));
            return row;
        }
    }

    /**
     * Binds due rows to recoverydates_items. The no-argument constructor starts with an empty
     * list, so getItemCount is 0 before data arrives.
     */
    private class DueRecoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<HashMap<String,String>> mList;
        public DueRecoveryAdapter() {
            mList= new ArrayList<>();
        }

        public DueRecoveryAdapter(ArrayList<HashMap<String,String>> mList) {
            this.mList = mList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View row = inflater.inflate(R.layout.recoverydates_items, parent, false);
            return new FavNameHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((FavNameHolder)holder).tvDueDate.setText("Due Date: "+mList.get(position).get("NetDueDate"));
            ((FavNameHolder)holder).tvLoanAmt.setText("Recovery Amount: \u20B9 "+mList.get(position).get("RecoverAmount"));
            ((FavNameHolder)holder).tvLoanId.setText("Loan id: "+mList.get(position).get("LoanID"));
            ((FavNameHolder)holder).tvTotalAmt.setText("Loan Amount: \u20B9 "+mList.get(position).get("LoanAmount"));
            ((FavNameHolder)holder).tvLateFee.setText("Late Fee: \u20B9 "+mList.get(position).get("LateFee"));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is reused only for the same
            // position, and onCreateViewHolder runs for each new position.
            return position;
        }
    }

    /**
     * Caches the five text views of one due row so binding does not search the layout again.
     */
    private class FavNameHolder extends RecyclerView.ViewHolder {
        TextView tvLoanId,tvTotalAmt,tvLoanAmt,tvDueDate,tvLateFee;
        public FavNameHolder(View itemView) {
            super(itemView);
            tvLoanId=itemView.findViewById(R.id.tvLoanId);
            tvTotalAmt=itemView.findViewById(R.id.tvTotalAmt);
            tvLoanAmt=itemView.findViewById(R.id.tvLoanAmt);
            tvDueDate=itemView.findViewById(R.id.tvDueDate);
            tvLateFee=itemView.findViewById(R.id.tvLateFee);
        }
    }
}
