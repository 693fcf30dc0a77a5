/*
 * Lets a collector pick one of their loans whose TempStatus is Unpaid from a searchable spinner,
 * then lists the due-installment summary returned for it. On creation, if the network is up, it
 * shows a loader and posts the collector id to GetLoanId; that reply fills the spinner. Picking an
 * entry stores its loan id in LoanID and posts collector and loan id to InstallmentDetails, whose
 * reply replaces the RecyclerView's adapter. Both replies come back through volleySuccess, told
 * apart by the tag given to postDataVolley, and both success and error paths dismiss the shared
 * loader first.
 */
package sigma.ridhi.microfinance.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.medialablk.easytoast.EasyToast;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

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

public class DueInstallment extends Fragment implements VolleyResult {
    View rootView;
    GridLayoutManager mGridLayoutManager;
    RecyclerView recyclerView;
    VolleyService mVolleyService;
    Preferences pref;
    CustomLoader loader;
    String LoanID;
    /**
     * Backing rows for the spinner; index 0 is an empty map standing for the "All" entry, so
     * spinner positions line up with indexes here.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Rows of the last installment reply; cleared and refilled on each successful reply and handed
     * to the adapter as is.
     */
    ArrayList<HashMap<String, String>> arrayList2 = new ArrayList<>();
    SearchableSpinner spinnerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dueinstallment, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref = new Preferences(getActivity());

        spinnerId = rootView.findViewById(R.id.spinnerId);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);

        if (Utils.isNetworkConnectedMainThred(getActivity())) {
            loader.show();
            // Order matters: Dialog.setCanceledOnTouchOutside(true) also makes the dialog
            // cancelable, and the following setCancelable(false) then blocks both back and outside
            // taps during the first load.
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetLoanId();
        } else {
            EasyToast.error(getActivity(),"No Internet Connnection");
        }

        spinnerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // For the "All" entry at position 0 the map is empty, so LoanID becomes null;
                // JSONObject.put then drops the LoanId key and the request carries only
                // CollectorId.
                LoanID = arrayList.get(position).get("LoanId");
                if (Utils.isNetworkConnectedMainThred(getActivity())) {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    // Unlike the first load, this loader can be dismissed with back or an outside
                    // tap.
                    loader.setCancelable(true);
                    GetInstallment();
                } else {
                  EasyToast.error(getActivity(),"No Internet Connnection");
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        return rootView;
    }

    public void GetLoanId() {

        // A new service is built per request with this fragment as the callback; the tag "LoanId"
        // routes the reply to the spinner branch of volleySuccess.
        mVolleyService = new VolleyService(this, getActivity());
        String url = Application.Host + "GetLoanId";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("LoanId", url, createJsonObj());
        } catch (Exception e) {
            // A failure here is only printed to the log.
            e.printStackTrace();
        }
    }

    public JSONObject createJsonObj() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("CollectorId", pref.get("UserId"));
        return json;
    }

    public void GetInstallment() {

        mVolleyService = new VolleyService(this, getActivity());
        String url = Application.Host + "InstallmentDetails";
        Log.e("URL", url);
        try {
            // Any tag other than "LoanId" lands in the installment branch of volleySuccess, so the
            // exact string "Installment" is never checked.
            mVolleyService.postDataVolley("Installment", url, createjsonInstallments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createjsonInstallments() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("CollectorId", pref.get("UserId"));
        json.put("LoanId", LoanID);
        Log.e("sending", "" + json);
        return json;
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) throws JSONException {
        loader.dismiss();
        if (tag.equalsIgnoreCase("LoanId")) {
            // The reply's status key is spelled "Massage" and compared ignoring case; on any other
            // value the spinner is left as it was.
            if (response.getString("Massage").equalsIgnoreCase("Success")) {
                arrayList.clear();
                JSONArray array = response.getJSONArray("LoanIdList");
                ArrayList<String> list = new ArrayList<String>();
                // This empty map and the "All" label are added first so both lists keep the same
                // length and order.
                HashMap<String, String> h = new HashMap<>();
                arrayList.add(h);
                list.clear();
                list.add("All");
                for (int i = 0; i < array.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject obj = array.getJSONObject(i);
                    // Only Unpaid loans enter the spinner, and the map and its label are added
                    // together so indexes stay aligned; e.g. entries Paid, Unpaid, Unpaid give
                    // three rows: All and the two unpaid loans.
                    if (obj.getString("TempStatus").equalsIgnoreCase("Unpaid")) {

                        map.put("LoanId", obj.getString("LoanId").trim());
                        map.put("Name", obj.getString("Name").trim());
                        map.put("TempStatus", obj.getString("TempStatus").trim());
                        // key holds the same "LoanId, Name" text as the spinner label, untrimmed;
                        // spinnerAdapter displays this value.
                        map.put("key", obj.getString("LoanId") + ", " + obj.getString("Name"));
                        arrayList.add(map);
                        list.add(obj.getString("LoanId") + ", " + obj.getString("Name"));
                    }
                    Log.e("aaaasdsd", list.toString());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
                spinnerId.setAdapter(dataAdapter);
            }
        }  else {
            // Reached for every tag other than "LoanId"; the installment reply also lists its rows
            // under LoanIdList.
            if (response.getString("Massage").equalsIgnoreCase("Success")) {
                arrayList2.clear();
                JSONArray array = response.getJSONArray("LoanIdList");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);
                    // Splitting on runs of whitespace and keeping the first piece keeps only the
                    // part of DisbDate before its first space, e.g. "A B" gives "A".
                    String[] Disb = obj.getString("DisbDate").split("\\s+");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("InstAmount", obj.getString("InstAmount"));
                    map.put("LoanId", obj.getString("LoanId"));
                    map.put("MemberId", obj.getString("MemberId"));
                    map.put("Name", obj.getString("Name"));
                    map.put("NoOfDueInst", obj.getString("NoOfDueInst"));
                    map.put("TotalDue", obj.getString("TotalDue"));
                    map.put("TotalPaid", obj.getString("TotalPaid"));
                    map.put("DisbDate", Disb[0]);

                    arrayList2.add(map);



                }
                // A new adapter over the same list object is set after each reply, which redraws
                // the list.
                recyclerView.setAdapter(new ProductAdapter(arrayList2));
            }
        }
    }

    @Override
    public void volleyError(String field, VolleyError error) {
        // The loader is dismissed on failure too, and the spinner and list keep what they showed
        // before.
        loader.dismiss();
        EasyToast.error(getActivity(), "Error occured while fetching data");
    }

    /**
     * Spinner adapter that shows each map's "key" text in spinner_layout, using the same row for
     * the closed spinner and its dropdown.
     */
    public class spinnerAdapter extends ArrayAdapter<HashMap<String, String>> {
        ArrayList<HashMap<String, String>> list;

        public spinnerAdapter(Context context, int resource, ArrayList<HashMap<String, String>> list) {
            super(context, resource, list);
            this.list = list;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    @NonNull ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not reused.
            View singleRow = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.spinner_layout, parent, false);
            TextView tv = singleRow.findViewById(R.id.tvName);
            tv.setText(list.get(position).get("key"));

            return singleRow;
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<FavNameHolder> {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();

        public ProductAdapter() {
        }

        public ProductAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.due_installment_items, parent, false);
            return new FavNameHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {
            holder.tvCustomerId.setText(data.get(position).get("MemberId"));
            holder.tvLoadId.setText(data.get(position).get("LoanId"));
            holder.tvCustomerName.setText(data.get(position).get("Name"));
            // Amounts get a rupee prefix, e.g. an InstAmount of "1200" shows as "₹ 1200"; the date
            // line uses the shortened DisbDate.
            holder.tvTotalInstallment.setText("₹ " +data.get(position).get("InstAmount"));
            holder.tvPaidInstallment.setText("₹ " +data.get(position).get("TotalPaid"));
            holder.tvBalnceAmt.setText("₹ " +data.get(position).get("TotalDue"));
            holder.tvDisbursementdate.setText("( Disbursed on "+data.get(position).get("DisbDate")+" )");
            holder.tvDueInstallment.setText("Due Installments : "+data.get(position).get("NoOfDueInst"));


        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is only reused for the same row.
            return position;
        }
    }


    //ViewHolder class to define the views
    private class FavNameHolder extends RecyclerView.ViewHolder {
        TextView tvCustomerId, tvLoadId, tvCustomerName, tvTotalInstallment,tvPaidInstallment,tvBalnceAmt,tvDueInstallment,tvDisbursementdate;

        public FavNameHolder(View view) {
            super(view);

            tvCustomerId = view.findViewById(R.id.tvCustomerId);
            tvLoadId = view.findViewById(R.id.tvLoadId);
            tvCustomerName = view.findViewById(R.id.tvCustomerName);
            tvTotalInstallment = view.findViewById(R.id.tvTotalInstallment);
            tvPaidInstallment = view.findViewById(R.id.tvPaidInstallment);
            tvBalnceAmt = view.findViewById(R.id.tvBalnceAmt);
            tvDueInstallment = view.findViewById(R.id.tvDueInstallment);
            tvDisbursementdate = view.findViewById(R.id.tvDisbursementdate);





        }
    }


}
