/*
 * Shows the signed-in member's loans as a single-column list. When the view is created it checks
 * the network, shows a blocking loader and posts the stored UserId to the DisburmentReport
 * endpoint, handing this fragment over as the VolleyResult callback. volleySuccess or volleyError
 * then dismisses the loader; on success the Response array is copied into string maps that
 * LoanStatusAdapter binds into FavNameHolder rows. arrayList is the one list shared by the
 * fragment and the adapter.
 */
package sigma.ridhi.microfinance.Customer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class LoanStatus extends Fragment implements VolleyResult {
    GridLayoutManager mGridLayoutManager;
    /**
     * Row data, one map per loan, keyed by the JSON field names. It is cleared and refilled on
     * each successful response, and the adapter reads it directly.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    View view;
    CustomLoader loader;
    RecyclerView recyclerview;
    RelativeLayout rr_header;
    VolleyService mVolleyService;
    Preferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_one, container, false);
        rr_header = view.findViewById(R.id.rr_header);
        // The header block in the shared fragment_one layout is hidden on this screen.
        rr_header.setVisibility(View.GONE);
        recyclerview = view.findViewById(R.id.recyclerview);
        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerview.setLayoutManager(mGridLayoutManager);
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref = new Preferences(getActivity());

         // Offline, no request is sent and the loader is never shown, so the list stays empty
         // apart from the toast.
         if (Utils.isNetworkConnectedMainThred(getActivity())) {
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetLoanDetails();
        } else {
            EasyToast.error(getActivity(), "No Internet Connnection");
        }

        return view;
    }


    @Override
    public void volleySuccess(String tag, JSONObject response) throws JSONException {
        loader.dismiss();
        if (response.getString("Massage").equalsIgnoreCase("Success")) {
            arrayList.clear();
            JSONArray jsonArray = response.getJSONArray("Response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("Name", jsonObject.getString("Name"));
                map.put("LoanId", jsonObject.getString("LoanId"));
                map.put("Tenure", jsonObject.getString("Tenure"));
                map.put("ProdAmount", jsonObject.getString("ProdAmount"));
                map.put("LoanStatus", jsonObject.getString("LoanStatus"));
                map.put("DisbDate", jsonObject.getString("DisbDate"));
                map.put("Frequency", jsonObject.getString("Frequency"));
                arrayList.add(map);
            }
            // A new adapter is built on each success. It gets the same arrayList instance, not a
            // copy.
            final LoanStatusAdapter mRecyclerViewAdapter = new LoanStatusAdapter(arrayList);
            recyclerview.setAdapter(mRecyclerViewAdapter);
        }


    }

    @Override
    public void volleyError(String tag, VolleyError error) {
        loader.dismiss();
        EasyToast.error(getActivity(), "Error occured while fetching data");
    }




    public void GetLoanDetails() {
        // The "Report" tag is passed along with the request, and this fragment receives the reply.
        mVolleyService = new VolleyService(LoanStatus.this, getActivity());
        String stringUrl = Application.Host + "DisburmentReport";
        Log.e("URL", stringUrl);
        try {
            mVolleyService.postDataVolley("Report", stringUrl, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Request body for the report, e.g. {"Memberid": "<stored UserId>"}.
     */
    public JSONObject createJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Memberid", pref.get("UserId"));
        return jsonObject;
    }

    private class LoanStatusAdapter extends RecyclerView.Adapter<FavNameHolder> {

        private ArrayList<HashMap<String, String>> data = new ArrayList<>();

        /**
         * Leaves data as an empty list, so getItemCount returns 0.
         */
        public LoanStatusAdapter() {

        }

        public LoanStatusAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;

        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavNameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.disbursement_report_customer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, final int position) {
            // Builds each label from the row map, e.g. Name "A", LoanId "12", Tenure "90" gives "A
            // ( Loan Id: 12)" and "Tenure 90 Days". A missing key is shown as the text "null".
            holder.tvName.setText(data.get(position).get("Name")+" ( Loan Id: "+data.get(position).get("LoanId")+")");
            holder.tvLoanAmt.setText("Loan Amount ₹ "+data.get(position).get("ProdAmount"));
            holder.tvTenure.setText("Tenure "+data.get(position).get("Tenure")+" Days");
            holder.tvDisbursementdate.setText("(Disbursed on "+data.get(position).get("DisbDate")+")");
            holder.tvStatus.setText(data.get(position).get("LoanStatus"));



        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Each position is reported as its own view type, so a holder is only recycled for the
         * same position. onCreateViewHolder ignores the type and always inflates the same layout.
         */
        public int getItemViewType(int position) {
            return position;
        }

    }

    private class FavNameHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvLoanAmt, tvTenure, tvStatus, tvDisbursementdate;

        public FavNameHolder(View itemView) {
            super(itemView);
            tvName =  itemView.findViewById(R.id.tvName);
            tvLoanAmt =  itemView.findViewById(R.id.tvLoanAmt);
            tvTenure =  itemView.findViewById(R.id.tvTenure);
            tvStatus =  itemView.findViewById(R.id.tvStatus);
            tvDisbursementdate =  itemView.findViewById(R.id.tvDisbursementdate);
        }
    }

}
