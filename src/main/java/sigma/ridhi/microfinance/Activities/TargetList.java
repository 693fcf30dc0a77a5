/*
 * Lists the per-loan rows that TargetReport collected in its static arrayList as a single-column
 * list and narrows them while the user types. The adapter starts on that shared list. Each edit to
 * the search field lowercases the text and builds a new list of rows whose Loanid or MemberName
 * contains it, then swaps that list into the adapter. The menu icon goes back to TargetReport and
 * closes this screen. The list is only filled if TargetReport has already received a successful
 * response.
 */
package sigma.ridhi.microfinance.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import sigma.ridhi.microfinance.R;

public class TargetList extends AppCompatActivity implements View.OnClickListener {
    TextView tvHeaderText, searchField;
    ImageView iv_menu;
    RecyclerView recyclerView;
    TargetAdapter productAdapter;
    GridLayoutManager mGridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_list);
        recyclerView = findViewById(R.id.recyclerview);
        mGridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter holds the static list object itself, not a copy, so it shows whatever rows
        // TargetReport last stored there.
        productAdapter = new TargetAdapter(TargetReport.arrayList);
        recyclerView.setAdapter(productAdapter);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        searchField = findViewById(R.id.searchField);
        tvHeaderText.setText("Target Report");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is lowercased here because filter compares it against lowercased
                // fields; an empty field matches every row and brings back the full list.
                filter(editable.toString().toLowerCase());
            }
        });
    }

    /**
     * Always scans the full static list rather than the rows on screen, so deleting characters
     * widens the result again; for example "ra" keeps a row whose MemberName is "Ramesh", because
     * "ramesh" contains "ra".
     */
    void filter(String text) {
        ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();
        for (HashMap<String, String> hashMap : TargetReport.arrayList) {
            // Both keys exist in every row, since TargetReport.volleySuccess puts all twelve keys
            // before adding a row.
            if (hashMap.get("Loanid").toLowerCase().contains(text) || hashMap.get("MemberName").toLowerCase().contains(text)) {
                filteredList.add(hashMap);
            }
        }
        // Replaces the adapter's list reference; the static list is left unchanged, so later
        // searches still start from every row.
        productAdapter.updateList(filteredList);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_menu) {
            // Opens a fresh TargetReport and finishes this screen so it does not stay on the back
            // stack; the static rows survive because they live in a static field.
            startActivity(new Intent(this, TargetReport.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * Binds one row map per item; data is either the static list or a filtered list that
     * updateList puts in its place.
     */
    private class TargetAdapter extends RecyclerView.Adapter<FavNameHolder> {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();

        public TargetAdapter() {

        }

        public TargetAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        public void updateList(ArrayList<HashMap<String, String>> data) {
            this.data = data;
            // Every row is rebound, because the new list can differ from the old one in length and
            // order.
            notifyDataSetChanged();
        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavNameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.targt_items, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {
            // The row shows the member name with the loan id in brackets, and the money fields are
            // prefixed with the rupee sign.
            holder.tvName.setText(data.get(position).get("MemberName") + " (" + data.get(position).get("Loanid") + ") ");
            holder.tvPaidAmt.setText("Total Paid Amount: " + "\u20B9" + " " + data.get(position).get("TotalPaidAmt"));
            holder.tvTotalInstallment.setText("\u20B9" + " " + data.get(position).get("TargetAmt"));
            holder.tvPaidInstallment.setText("\u20B9" + " " + data.get(position).get("PaidAmt"));
            holder.tvBalnceAmt.setText("\u20B9" + " " + data.get(position).get("DueAmt"));
            String DisburseDate = data.get(position).get("DisburseDate");
            // The date is split on runs of whitespace and only the first token is shown, so a
            // value with a date and a time keeps just the date part.
            String[] Disb = DisburseDate.split("\\s+");
            holder.tvDisbursementdate.setText("( Disbursement on " + Disb[0] + " )");

            // Both branches show PlanMode; only rows whose mode is not "Daily" (ignoring case) get
            // the orange text colour.
            if (data.get(position).get("PlanMode").equalsIgnoreCase("Daily")) {
                holder.tvDuration.setText(data.get(position).get("PlanMode"));
            } else {
                holder.tvDuration.setText(data.get(position).get("PlanMode"));
                holder.tvDuration.setTextColor(getResources().getColor(R.color.orng));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is never
            // reused for another position, and a colour set for one row never carries over to a
            // different row.
            return position;
        }
    }

    /**
     * Caches the seven text views of one row layout so binding does not search the view tree
     * again.
     */
    private class FavNameHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPaidAmt, tvTotalInstallment, tvPaidInstallment, tvBalnceAmt, tvDuration, tvDisbursementdate;

        public FavNameHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPaidAmt = itemView.findViewById(R.id.tvPaidAmt);
            tvTotalInstallment = itemView.findViewById(R.id.tvTotalInstallment);
            tvPaidInstallment = itemView.findViewById(R.id.tvPaidInstallment);
            tvBalnceAmt = itemView.findViewById(R.id.tvBalnceAmt);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvDisbursementdate = itemView.findViewById(R.id.tvDisbursementdate);
        }
    }
}
