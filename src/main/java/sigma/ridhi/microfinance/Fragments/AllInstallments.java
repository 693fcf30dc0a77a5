/*
 * Lists every installment of the loan open in a loan card screen, one row per map in a list held
 * statically by that screen. The stored GroupName preference picks the source: the customer loan
 * card for "Customer", otherwise LoanCard. The adapter reads each map's string fields at bind time
 * and also reads the loan amount from that screen's amount field, so the screen must have filled
 * both before this fragment is shown.
 */
package sigma.ridhi.microfinance.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import sigma.ridhi.microfinance.Activities.LoanCard;
import sigma.ridhi.microfinance.Customer.LoanCardCustomer;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.R;

public class AllInstallments extends Fragment {
    View rootView;
    Preferences pref;
    GridLayoutManager mGridLayoutManager;
    RecyclerView recyclerView;
    RelativeLayout rr_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_one, container, false);

        rr_header = rootView.findViewById(R.id.rr_header);
        // The shared fragment_one layout has a header row that this list does not use, so it is
        // hidden.
        rr_header.setVisibility(View.GONE);

        pref = new Preferences(getActivity());

        recyclerView = rootView.findViewById(R.id.recyclerview);

        // single-column grid, i.e. a plain vertical list
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);

        // The comparison ignores case, so any spelling of "customer" selects the customer list;
        // every other group falls back to LoanCard's list.
        if (pref.get("GroupName").equalsIgnoreCase("Customer")) {
            recyclerView.setAdapter(new ProductAdapter(LoanCardCustomer.arrayInstallments));
        } else {
            recyclerView.setAdapter(new ProductAdapter(LoanCard.arrayInstallments));
        }




        return rootView;
    }

    private class ProductAdapter extends RecyclerView.Adapter<FavNameHolder> {
        /**
         * Starts empty, so the no-argument constructor gives zero rows; the other constructor
         * stores the caller's list reference itself rather than a copy.
         */
        ArrayList<HashMap<String, String>> data = new ArrayList<>();

        public ProductAdapter() {
        }

        public ProductAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.installment_items, parent, false);
            return new FavNameHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {
            holder.tvInstllment.setText(data.get(position).get("InstNo"));
            holder.tvDate.setText(data.get(position).get("InstDate"));
            holder.tvNextDate.setText(data.get(position).get("NextInstDate"));
            holder.tvInsAmt.setText(data.get(position).get("InstAmt"));
            // Wraps the raw fee text, e.g. a LateFee of "50" shows as "(Late fee: ₹ 50 )".
            holder.tvLateFee.setText("(Late fee: ₹ " +data.get(position).get("LateFee")+" )");
            if (pref.get("GroupName").equalsIgnoreCase("Customer")) {
                // Every row shows the same loan amount, read from the on-screen amount field of
                // whichever loan card matched the group check.
                holder.tvAmount.setText(LoanCardCustomer.etLoanAmt.getText().toString());
            } else {
                holder.tvAmount.setText(LoanCard.etLoanAmt.getText().toString());
            }
            // Any status other than "Paid" (case ignored) is shown as Unpaid in red, with a blank
            // paid-date line.
            if (data.get(position).get("Status").equalsIgnoreCase("Paid")) {
                holder.tvStatus.setText("Paid");
                holder.tvPaidDate.setText("( Paid on " +data.get(position).get("PaymentDate")+")");
            } else {
                holder.tvStatus.setText("Unpaid");
                holder.tvStatus.setTextColor(getResources().getColor(R.color.red_800));
                holder.tvPaidDate.setText(" ");
            }




        }




        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Giving each position its own view type means a holder is only recycled for the same row,
         * so the red colour set on an unpaid row never reaches a paid one.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }


    //ViewHolder class to define the views
    private class FavNameHolder extends RecyclerView.ViewHolder {
        TextView tvInstllment, tvDate, tvNextDate, tvInsAmt, tvStatus, tvPaidDate,tvAmount,tvLateFee;


        public FavNameHolder(View view) {
            super(view);
            tvInstllment = view.findViewById(R.id.tvInstllment);
            tvDate = view.findViewById(R.id.tvDate);
            tvNextDate = view.findViewById(R.id.tvNextDate);
            tvInsAmt = view.findViewById(R.id.tvInsAmt);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvPaidDate = view.findViewById(R.id.tvPaidDate);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvLateFee = view.findViewById(R.id.tvLateFee);


        }
    }
}
