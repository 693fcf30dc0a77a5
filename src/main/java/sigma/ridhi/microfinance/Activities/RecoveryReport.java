/*
 * Lets a collector choose a date range and, optionally, one member, then fetches and lists
 * recovery payments with their total. On creation, both date labels are set to today. The screen
 * also posts the collector id stored in preferences to fetch the member names that fill the
 * spinner. Tapping the details button posts the collector id, the two label dates and the chosen
 * name. Both responses come back through volleySuccess and are told apart by the tag given to
 * postDataVolley. A single date picker dialog serves both labels, and the status field tells its
 * callback which label to update.
 */
package sigma.ridhi.microfinance.Activities;

import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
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

public class RecoveryReport extends AppCompatActivity implements VolleyResult{

    Spinner spinnerMemberID;
    Preferences pref;
    Button btnDetails;
    TextView tvFromdate,tvTodate;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * status is "1" after tapping the From label and "2" after tapping the To label; the shared
     * date callback reads it.
     */
    String status,FromDate,ToDate;
    /**
     * One map per member, with MemName, MemberId and a combined key; it is cleared and rebuilt on
     * each successful member response.
     */
    ArrayList<HashMap<String,String>> arrayList= new ArrayList<>();
    /**
     * Rows of the last successful report; the adapter created after that response holds this same
     * list object.
     */
    ArrayList<HashMap<String,String>> reportArrayList= new ArrayList<>();
    VolleyService mVolleyService;
    CustomLoader loader;
    RecyclerView recyclerView;
    GridLayoutManager mGridLayoutManager;
    ImageView iv_menu;
    TextView tvTotalPaid,tvHeaderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_report);

        // initialization

        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Recovery Report");

        tvTotalPaid = findViewById(R.id.tvTotalPaid);

        iv_menu = findViewById(R.id.iv_menu);

        recyclerView = findViewById(R.id.recyclerview);
        mGridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // An empty adapter is attached first so the list has one before any report arrives; a
        // successful report replaces it.
        RecoveryAdapter recoveryAdapter = new RecoveryAdapter();
        recyclerView.setAdapter(recoveryAdapter);


        spinnerMemberID = findViewById(R.id.spinnerName);
        pref = new Preferences(this);
        btnDetails = findViewById(R.id.btnDetails);
        tvFromdate = findViewById(R.id.tvFromdate);
        tvTodate = findViewById(R.id.tvTodate);

        // The US locale keeps the month abbreviation in English whatever the device locale,
        // matching the pattern in currentDate so picked and default dates look alike.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // This has to run before any label tap, because the tap listeners call show() on the
        // dialog it creates.
        setDateTimeField();

        // click event
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecoveryReport.this,RecoveryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Both ends start at today, so the first report covers a single day.
        tvTodate.setText(currentDate());
        tvFromdate.setText(currentDate());
        FromDate = currentDate();
        ToDate = currentDate();

        tvFromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "1";
                fromDatePickerDialog.show();
            }
        });

        tvTodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "2";
                fromDatePickerDialog.show();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loader is shown only when a request will actually be sent, because only the
                // volley callbacks dismiss it.
                if (Utils.isNetworkConnectedMainThred(RecoveryReport.this)) {
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    GetRecoveryDetails();
                } else {
                    EasyToast.error(RecoveryReport.this, "No Internet Connnection");
                }


            }
        });


        // The member list is requested once, when the screen is created.
        if (Utils.isNetworkConnectedMainThred(this)) {
            loader.show();
            loader.setCanceledOnTouchOutside(true);
            loader.setCancelable(false);
            GetMemberId();
        } else {
            EasyToast.error(this, "No Internet Connnection");
        }
    }

    /**
     * Builds the shared dialog, which opens on today's date, and limits picking to the range from
     * 10000 days ago up to now. The callback formats the chosen day with dateFormatter and writes
     * it to the label selected by status.
     */
    private void setDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                // Any status other than "1" updates the To label.
                if (status.equalsIgnoreCase("1")) {
                    tvFromdate.setText(dateFormatter.format(newDate.getTime()));
                    FromDate = dateFormatter.format(newDate.getTime());
                } else {
                    tvTodate.setText(dateFormatter.format(newDate.getTime()));
                    ToDate = dateFormatter.format(newDate.getTime());
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The calendar is moved back only after the dialog is built, so the dialog still opens on
        // today. 10000 days is about 27 years.
        newCalendar.add(Calendar.DAY_OF_MONTH,-10000);
        Date date = newCalendar.getTime();
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        fromDatePickerDialog.getDatePicker().setMinDate(date.getTime());
    }

    /**
     * Formats the current moment as dd-MMM-yyyy in the US locale; it also prints the raw time to
     * standard output.
     */
    public String currentDate(){
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        return df.format(c);
    }

    /**
     * Sends the member list request under the tag "MembeId". volleySuccess compares against that
     * exact spelling, so the two must stay in step.
     */
    public void GetMemberId(){

        // Each request builds a new VolleyService with this activity as both the context and the
        // result listener.
        mVolleyService = new VolleyService(this, this);
        String url = Application.Host + "Member_On_CollectorID";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("MembeId", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The request body is only the collector id, read from the preference key "UserId".
     */
    public JSONObject createJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CollectorId", pref.get("UserId"));
        return jsonObject;
    }
    /**
     * Sends the report request under the tag "Recovery". volleySuccess treats any tag other than
     * "MembeId" as a report.
     */
    public void GetRecoveryDetails(){

        mVolleyService = new VolleyService(this, this);
        String url = Application.Host + "RecoveryCollecton";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("Recovery", url, createJsonRecovery());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject createJsonRecovery() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CollectorId", pref.get("UserId"));
        // The dates are read from the labels rather than the FromDate and ToDate fields; both
        // always hold the same dd-MMM-yyyy text.
        jsonObject.put("FromDate", tvFromdate.getText().toString().trim());
        jsonObject.put("ToDate", tvTodate.getText().toString().trim());
        // Position 0 is the "Select name" placeholder and sends an empty Name. Otherwise the
        // displayed name is sent: for example, position 2 sends the second member's MemName.
        jsonObject.put("Name", spinnerMemberID.getSelectedItemPosition() > 0 ? spinnerMemberID.getSelectedItem().toString() : "");
        return jsonObject;
    }

    @Override
    public void volleyError(String requestType, VolleyError error) {
        // One handler covers both request types, so the loader is dismissed and a generic error is
        // shown whichever request failed.
        loader.dismiss();
        EasyToast.error(this, "Error occured while fetching data");
    }

    @Override
    public void volleySuccess(String requestType, JSONObject result) throws JSONException {

        loader.dismiss();

        // A missing "Massage" or list key throws JSONException out of this method, after the
        // loader has already been dismissed.
        if(requestType.equalsIgnoreCase("MembeId")){
            if(result.getString("Massage").equalsIgnoreCase("Success")){
                arrayList.clear();
                JSONArray jsonArray = result.getJSONArray("MemList");
                // The array is one longer than the member list, so the placeholder sits at index 0
                // and member i sits at i + 1. For example, 3 members give a length of 4.
                String[] memberNames = new String[jsonArray.length()+1];
                memberNames[0] = "Select name";

                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("MemName",jsonObject.getString("MemName"));
                    map.put("MemberId",jsonObject.getString("MemberId"));
                    map.put("key",jsonObject.getString("MemberId")+", "+jsonObject.getString("MemName"));
                    arrayList.add(map);

                    memberNames[i+1] = jsonObject.getString("MemName");
                }

                // The spinner shows names only. The member at spinner position p is arrayList
                // entry p - 1.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RecoveryReport.this,android.R.layout.simple_spinner_item, memberNames);

                spinnerMemberID.setAdapter(adapter);
            }
        }else{
            // A non-success member response changes nothing. A non-success report response hides
            // the list instead.
            if(result.getString("Massage").equalsIgnoreCase("Success")){

                recyclerView.setVisibility(View.VISIBLE);
                reportArrayList.clear();

                // The total sums PaymentAmt parsed as double. For example, "150" and "250.5" give
                // 400.5, shown as "Total Paid Amt: ₹400.5"; a whole total shows a trailing ".0".
                // Text that is not a number throws NumberFormatException.
                double totalPaid = 0;
                JSONArray jsonArray = result.getJSONArray("Resp");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("LoanId",jsonObject.getString("LoanId"));
                    map.put("MemberId",jsonObject.getString("MemberId"));
                    map.put("MemberName",jsonObject.getString("MemberName"));
                    map.put("PaymentAmt",jsonObject.getString("PaymentAmt"));
                    map.put("PaymentDate",jsonObject.getString("PaymentDate"));
                    map.put("ProductName",jsonObject.getString("ProductName"));
                    reportArrayList.add(map);

                    totalPaid = totalPaid + Double.parseDouble(jsonObject.getString("PaymentAmt"));

                }

                tvTotalPaid.setVisibility(View.VISIBLE);
                tvTotalPaid.setText("Total Paid Amt: \u20b9"+totalPaid);

                // A fresh adapter wraps the list just refilled, so the rows shown match the
                // response.
                RecoveryAdapter adapter = new RecoveryAdapter(reportArrayList);
                recyclerView.setAdapter(adapter);

            }else{
                recyclerView.setVisibility(View.GONE);
                EasyToast.error(this,"No Record Found");
            }
        }

    }


    /**
     * Binds each report map to one row, showing its member name, payment date, loan id, member id
     * and amount.
     */
    private class RecoveryAdapter extends RecyclerView.Adapter<FavNameHolder> {

        ArrayList<HashMap<String,String>> data = new ArrayList<>();

        public RecoveryAdapter() {

        }

        public RecoveryAdapter(ArrayList<HashMap<String,String>> data) {
            this.data = data;
        }

        /**
         * Swaps in another list object and redraws every row.
         */
        public void updateList(ArrayList<HashMap<String,String>> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new FavNameHolder(inflater.inflate(R.layout.reoprtitemlist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {

            holder.tvName.setText(data.get(position).get("MemberName"));
            holder.tvDuration.setText("Paid on "+data.get(position).get("PaymentDate"));
            holder.tvLoadId.setText("LoanId : "+data.get(position).get("LoanId"));
            holder.tvMemberId.setText("MemberId : "+data.get(position).get("MemberId"));
            holder.tvTotalAmt.setText("Total paid amt : "+data.get(position).get("PaymentAmt"));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Returning the position makes every row its own view type. A holder is then reused only
         * for the same position, and onCreateViewHolder ignores the type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;

        }
    }

    /**
     * Holds the five text views of one report row, looked up once when the row is inflated.
     */
    private class FavNameHolder extends RecyclerView.ViewHolder {

        TextView tvName,tvTotalAmt,tvLoadId,tvMemberId,tvDuration;
        public FavNameHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvTotalAmt= itemView.findViewById(R.id.tvTotalAmt);
            tvLoadId= itemView.findViewById(R.id.tvLoadId);
            tvMemberId= itemView.findViewById(R.id.tvMemberId);
            tvDuration = itemView.findViewById(R.id.tvDuration);

        }
    }

    /**
     * The base call finishes this screen first; RecoveryActivity is then started with the same
     * fade used by the menu icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,RecoveryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
