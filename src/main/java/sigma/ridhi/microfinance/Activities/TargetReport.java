/*
 * Lets a collector choose a date range, posts it with their stored user id to the TargetReport
 * endpoint, and sums the returned per-loan rows into target, paid and due totals plus a paid/due
 * pie chart. Both dates start as today. One date dialog serves both fields, and the status field
 * records which field it will set. A successful response replaces the rows in the static
 * arrayList, which TargetList reads when opened from the details link. ProductAdapter shows a
 * fixed number of rows, each linking to TargetLoanDetails.
 */
package sigma.ridhi.microfinance.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.medialablk.easytoast.EasyToast;

import java.text.DecimalFormat;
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

public class TargetReport extends AppCompatActivity implements View.OnClickListener, OnChartValueSelectedListener, VolleyResult {
    TextView tvHeaderText, tvPaidAmt, tvDueAmt, tvFromdate, tvTodate, tvTargetAmt, tvViewDetails;
    ImageView iv_menu;
    RecyclerView recyclerview;
    Button btnDetails;
    GridLayoutManager mGridLayoutManager;
    LinearLayout llPieChart, llAgentId;
    CustomLoader loader;
    VolleyService mVolleyService;
    Preferences pref;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Shared with TargetList; it is cleared and refilled only when a response reports success, so
     * a failed request keeps the previous rows.
     */
    public static ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * volleySuccess declares local variables with these three names, so the totals it computes are
     * kept there; of these fields only percent is written.
     */
    Double TargetAmt = 0.0, PaidAmt = 0.0, DueAmt = 0.0, percent;
    Float PaidPercent, DuePercent;
    /**
     * FromDate and ToDate are sent in the request body; status is "1" while the from-date is being
     * picked and "2" for the to-date.
     */
    String FromDate, ToDate, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target);
        initialize();
    }


    public void initialize() {
        recyclerview = findViewById(R.id.recyclerview);
        llPieChart = findViewById(R.id.llPieChart);
        mGridLayoutManager = new GridLayoutManager(this, 1);
        recyclerview.setLayoutManager(mGridLayoutManager);
        // This adapter is built without data; its item count and rows do not depend on the
        // response.
        recyclerview.setAdapter(new ProductAdapter());
        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvViewDetails = findViewById(R.id.tvViewDetails);
        tvTargetAmt = findViewById(R.id.tvTargetAmt);
        tvPaidAmt = findViewById(R.id.tvPaidAmt);
        tvDueAmt = findViewById(R.id.tvDueAmt);
        tvHeaderText.setText("Target Report");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        btnDetails = findViewById(R.id.btnDetails);
        btnDetails.setOnClickListener(this);
        // Uses the same pattern and US locale as currentDate, so default and picked dates look the
        // same: day, English month abbreviation, four-digit year.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Has to run before the date fields get click listeners, because those clicks show the
        // dialog created here.
        setDateTimeField();
        llAgentId = findViewById(R.id.llAgentId);
        llAgentId.setOnClickListener(this);
        tvFromdate = findViewById(R.id.tvFromdate);
        tvFromdate.setOnClickListener(this);
        tvTodate = findViewById(R.id.tvTodate);
        tvTodate.setOnClickListener(this);
        // Both dates default to today, so a report can be fetched without opening the picker.
        tvTodate.setText(currentDate());
        tvFromdate.setText(currentDate());
        FromDate = currentDate();
        ToDate = currentDate();
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref = new Preferences(this);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Target Report");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);

        tvViewDetails.setClickable(true);
        tvViewDetails.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast needs the view's text to already be a SpannableString; the span then covers all
        // of it, so tapping anywhere on the text opens TargetList.
        SpannableString s = (SpannableString) tvViewDetails.getText();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(TargetReport.this, TargetList.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(TargetReport.this, R.color.neworange));
                ds.setUnderlineText(true);
            }
        };

        s.setSpan(clickableSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The underline flag is also set on the paint, on top of the underline the span draws.
        tvViewDetails.setPaintFlags(tvViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                Intent i = new Intent(this, DashboardActivity.class);
                i.putExtra("page", "Report");
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btnDetails:
                if (Utils.isNetworkConnectedMainThred(this)) {
                    // The loader is dismissed only in volleySuccess or volleyError;
                    // setCancelable(false) stops the back key from closing it while the request
                    // runs.
                    loader.show();
                    loader.setCanceledOnTouchOutside(true);
                    loader.setCancelable(false);
                    GetTargetReport();
                } else {
                    // Without a connection no request is made, and the chart and totals keep their
                    // last state.
                    EasyToast.error(this, "No Internet Connnection");
                }
                break;
            case R.id.tvFromdate:
                // The shared dialog reads status in onDateSet to decide which date field to fill.
                status = "1";
                fromDatePickerDialog.show();
                break;
            case R.id.tvTodate:
                status = "2";
                fromDatePickerDialog.show();
                break;
        }
    }

    @Override
    public void volleySuccess(String tag, JSONObject object) throws JSONException {
        loader.dismiss();
        Log.e("response", "" + object);
        // The response's "Massage" key must equal "Success", ignoring case; any other value hides
        // the chart and leaves arrayList unchanged.
        if (object.getString("Massage").equalsIgnoreCase("Success")) {
            arrayList.clear();
            JSONArray jArray = object.getJSONArray("ResponseTarget");
            // These locals start at zero on every response, so totals never add up across
            // requests.
            Double TargetAmt = 0.0, PaidAmt = 0.0, DueAmt = 0.0;
            for (int k = 0; k < jArray.length(); k++) {
                JSONObject jObjGroup = jArray.getJSONObject(k);
                // Every field is stored as a string under its JSON name; TargetList reads these
                // keys when it binds and filters rows.
                HashMap<String, String> fmhash = new HashMap<>();
                fmhash.put("AdvancePaid", jObjGroup.getString("AdvancePaid"));
                fmhash.put("Branch", jObjGroup.getString("Branch"));
                fmhash.put("DisburseDate", jObjGroup.getString("DisburseDate"));
                fmhash.put("DueAmt", jObjGroup.getString("DueAmt"));
                fmhash.put("InstAmt", jObjGroup.getString("InstAmt"));
                fmhash.put("Loanid", jObjGroup.getString("Loanid"));
                fmhash.put("MemberId", jObjGroup.getString("MemberId"));
                fmhash.put("MemberName", jObjGroup.getString("MemberName"));
                fmhash.put("PaidAmt", jObjGroup.getString("PaidAmt"));
                fmhash.put("PlanMode", jObjGroup.getString("PlanMode"));
                fmhash.put("TargetAmt", jObjGroup.getString("TargetAmt"));
                fmhash.put("TotalPaidAmt", jObjGroup.getString("TotalPaidAmt"));
                // Only TargetAmt and PaidAmt are summed; the per-row DueAmt is stored for display,
                // and the total due is derived below instead.
                TargetAmt += Double.parseDouble(jObjGroup.getString("TargetAmt"));
                PaidAmt += Double.parseDouble(jObjGroup.getString("PaidAmt"));
                arrayList.add(fmhash);
            }
            llPieChart.setVisibility(View.VISIBLE);
            tvTargetAmt.setText("" + roundToWhole(TargetAmt));
            tvPaidAmt.setText("" + roundToWhole(PaidAmt));
            // Example: target 1000 and paid 250 give due 750 and percent 25.0, so PaidPercent is
            // 25 and DuePercent is 75.
            DueAmt = TargetAmt - PaidAmt;
            tvDueAmt.setText("" + roundToWhole(DueAmt));
            // A zero target counts as 100 percent paid, which avoids dividing by zero.
            percent = TargetAmt == 0 ? 100 : (PaidAmt * 100 / TargetAmt);
            // The percent is rounded to a whole number, then turned into a Float through its
            // string form; for example 33.33 becomes 33.0, which leaves 67.0 for DuePercent.
            PaidPercent = Float.valueOf(String.valueOf(roundToWhole(percent)));
            DuePercent = 100 - PaidPercent;
            setChartValue();
        } else {
            llPieChart.setVisibility(View.GONE);
            EasyToast.error(this, "No Record Found");
        }
    }

    @Override
    public void volleyError(String tag, VolleyError error) {
        loader.dismiss();
        EasyToast.error(this, "Error occured while fetching data");
    }

    private void setDateTimeField() {
        // The dialog opens on today; the calendar is moved back only after that, so the same
        // object also supplies the lowest date allowed.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // The picked date is formatted with dateFormatter and written both to the visible
                // field and to the value sent in the request.
                if (status.equalsIgnoreCase("1")) {
                    tvFromdate.setText(dateFormatter.format(newDate.getTime()));
                    FromDate = dateFormatter.format(newDate.getTime());
                } else {
                    tvTodate.setText(dateFormatter.format(newDate.getTime()));
                    ToDate = dateFormatter.format(newDate.getTime());
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Picking is limited to between 10000 days before now and today.
        newCalendar.add(Calendar.DATE, -10000);
        Date newDate = newCalendar.getTime();
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        fromDatePickerDialog.getDatePicker().setMinDate(newDate.getTime());
    }

    /**
     * Returns today in the same dd-MMM-yyyy US form that dateFormatter uses.
     */
    public String currentDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        System.out.println("Current time => " + date);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        return df.format(date);
    }

    /**
     * Builds the pie from PaidPercent and DuePercent, so it needs volleySuccess to set them first.
     * Entry index 0 pairs with the "Paid Amount" label and index 1 with "Due Amount". Because the
     * two values add up to 100, the percentage slices match them.
     */
    public void setChartValue() {
        PieChart chart = findViewById(R.id.chart1);
        chart.setUsePercentValues(true);
        ArrayList<Entry> yvalues = new ArrayList<>();
        yvalues.add(new Entry(PaidPercent, 0));
        yvalues.add(new Entry(DuePercent, 1));
        PieDataSet dataSet = new PieDataSet(yvalues, "");
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("Paid Amount");
        xVals.add("Due Amount");
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        chart.setData(data);
        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleRadius(25f);
        chart.setHoleRadius(25f);
        dataSet.setSelectionShift(10f);
        chart.setDescription("");
        chart.setCenterText("Target Report");
        chart.setCenterTextColor(ContextCompat.getColor(this, R.color.orange_600));
        dataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setOnChartValueSelectedListener(this);
        chart.animateXY(1200, 1200);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Each call creates a new VolleyService with this activity as the callback; the reply arrives
     * in volleySuccess or volleyError with the tag "Target".
     */
    public void GetTargetReport() {
        mVolleyService = new VolleyService(this, this);
        String url = Application.Host + "TargetReport";
        Log.e("URL", url);
        try {
            mVolleyService.postDataVolley("Target", url, createJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body holds CollectorId from the stored UserId, plus the current FromDate and ToDate
     * strings.
     */
    public JSONObject createJsonObj() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CollectorId", pref.get("UserId"));
        jsonObject.put("FromDate", FromDate);
        jsonObject.put("ToDate", ToDate);
        Log.e("sending", "" + jsonObject);
        return jsonObject;
    }

    /**
     * Formats with the pattern "#", which has no fraction digits and uses DecimalFormat's default
     * half-even rounding, then parses the text back; for example 2.5 gives 2.0, 3.5 gives 4.0, and
     * 12345.6 gives 12346.0.
     */
    double roundToWhole(double d) {
        DecimalFormat wholeForm = new DecimalFormat("#");
        return Double.valueOf(wholeForm.format(d));
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes this activity first; the dashboard is then opened on its
        // "Report" page, the same target the menu icon uses.
        super.onBackPressed();
        Intent i = new Intent(this, DashboardActivity.class);
        i.putExtra("page", "Report");
        startActivity(i);
    }

    /**
     * Shows a fixed seven rows, and each row's member-id text links to TargetLoanDetails.
     */
    public class ProductAdapter extends RecyclerView.Adapter<FavNameHolder> {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();

        public ProductAdapter() {

        }

        public ProductAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;

        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavNameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.target_items, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {
            holder.tvMemberId.setClickable(true);
            holder.tvMemberId.setMovementMethod(LinkMovementMethod.getInstance());
            // As in initialize, the cast needs the row's text to be a SpannableString; the span is
            // applied again on each bind and covers the whole text.
            SpannableString s = (SpannableString) holder.tvMemberId.getText();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(TargetReport.this, TargetLoanDetails.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(TargetReport.this, R.color.neworange));
                    ds.setUnderlineText(true);
                }
            };

            s.setSpan(clickableSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        public int getItemCount() {
            // The count is fixed at seven whatever the list holds.
            return 7;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives each position its own view type, so holders are not shared between positions.
            return position;
        }
    }

    /**
     * Holds the one linked text view of a target_items row.
     */
    private class FavNameHolder extends RecyclerView.ViewHolder {

        TextView tvMemberId;

        public FavNameHolder(View itemView) {
            super(itemView);
            tvMemberId = itemView.findViewById(R.id.tvMemberId);
        }
    }
}
