/*
 * Lists a loan's installments from a static list held by the loan-card screen, LoanCardCustomer
 * for the "Customer" group and LoanCard otherwise. The list is handed to the adapter by reference.
 * Rows whose Status is not "Paid" are filled as unpaid, including the expected late fee. The loan
 * amount on every row is read from that screen's loan-amount field.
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

import com.medialablk.easytoast.EasyToast;

import java.util.ArrayList;
import java.util.HashMap;

import sigma.ridhi.microfinance.Activities.LoanCard;
import sigma.ridhi.microfinance.Customer.LoanCardCustomer;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.microfinance.R;

public class UnPaidInstallments extends Fragment {
    View v ;
    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public UnPaidInstallments() {
    }
    RecyclerView recyclerView;
    GridLayoutManager mGridLayoutManager;
    RelativeLayout rr_header;
    Preferences pref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_one, container, false);
        rr_header=v.findViewById(R.id.rr_header);
        // This layout's header is hidden here; only the list is shown.
        rr_header.setVisibility(View.GONE);
        pref=new Preferences(getActivity());
        recyclerView = v.findViewById(R.id.recyclerview);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);


        // The stored GroupName picks the source list the same way it picks the loan-amount field
        // in onBindViewHolder.
        if(pref.get("GroupName").equalsIgnoreCase("Customer"))
        {
            recyclerView.setAdapter(new ProductAdapter(LoanCardCustomer.arrayUnPaidInstallments));
        }
        else
        {
            recyclerView.setAdapter(new ProductAdapter(LoanCard.arrayUnPaidInstallments));
        }


        return v;
    }

    private class ProductAdapter extends RecyclerView.Adapter<FavNameHolder> {
        /**
         * Replaced by the passed list; with the default empty list the count is zero.
         */
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        public ProductAdapter() {
        }
        public ProductAdapter(ArrayList<HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public FavNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.installment_items, parent, false);
            return new FavNameHolder(v);

        }

        @Override
        public int getItemViewType(int position) {
            // Every row becomes its own view type, so a holder is never reused for another
            // position.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder viewHolder, int position) {

            if(data.size()==0)
            {
                EasyToast.error(getActivity(), "No record found");
            }

            // A Status of "Paid", in any case, leaves the row unbound, so it keeps the layout's
            // default text. Any other Status, such as "Due" with LateFee "50", shows "Unpaid" in
            // red and "(Expected Late fee: ₹ 50 )".
            if(!data.get(position).get("Status").equalsIgnoreCase("Paid")) {
                viewHolder.tvStatus.setText("Unpaid");
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.red_800));
                // The paid-date view is used for the late-fee note on unpaid rows.
                viewHolder.tvPaidDate.setText("(Expected Late fee: ₹ " + data.get(position).get("LateFee") + " )");
                viewHolder.tvInstllment.setText(data.get(position).get("InstNo"));
                viewHolder.tvDate.setText(data.get(position).get("InstDate"));
                viewHolder.tvNextDate.setText(data.get(position).get("NextInstDate"));
                viewHolder.tvInsAmt.setText(data.get(position).get("InstAmt"));


                // The loan-card field's current text is read on each bind, so every row shows the
                // same amount.
                if (pref.get("GroupName").equalsIgnoreCase("Customer")) {
                    viewHolder.tvAmount.setText(LoanCardCustomer.etLoanAmt.getText().toString());
                } else {
                    viewHolder.tvAmount.setText(LoanCard.etLoanAmt.getText().toString());
                }
            }

        }

        @Override
        public int getItemCount() {
            // Counts every entry, paid ones included, so paid rows still take a place in the list.
            return data.size();
        }
    }

    private class FavNameHolder extends RecyclerView.ViewHolder {
        TextView tvInstllment,tvDate,tvNextDate,tvInsAmt,tvPaidDate,tvLateFee,tvStatus,tvAmount;
        public FavNameHolder(View itemView) {
            super(itemView);

            tvInstllment=itemView.findViewById(R.id.tvInstllment);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvNextDate=itemView.findViewById(R.id.tvNextDate);
            tvInsAmt=itemView.findViewById(R.id.tvInsAmt);
            tvStatus=itemView.findViewById(R.id.tvStatus);
            tvPaidDate=itemView.findViewById(R.id.tvPaidDate);
            tvAmount=itemView.findViewById(R.id.tvAmount);
            tvLateFee=itemView.findViewById(R.id.tvLateFee);

        }
    }

}
