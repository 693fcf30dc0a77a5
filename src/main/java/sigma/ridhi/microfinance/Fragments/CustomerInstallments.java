/*
 * Shows a fixed list of seven installment rows built from the installment_items layout, with
 * nothing bound into them. onCreateView sets up a one-column list and attaches the adapter through
 * its no-argument constructor, so its data list stays empty and is never read.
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

import java.util.ArrayList;
import java.util.HashMap;

import sigma.ridhi.microfinance.R;

public class CustomerInstallments extends Fragment {

    View rootView;
    GridLayoutManager mGridLayoutManager;
    RecyclerView recyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one, container, false);

        recyclerview = rootView.findViewById(R.id.recyclerview);

        // single-column grid, i.e. a plain vertical list
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerview.setLayoutManager(mGridLayoutManager);


        // No data is passed, so every row keeps the layout's own default text.
        recyclerview.setAdapter(new ProductAdapter());


        return rootView;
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
                    inflate(R.layout.installment_items, parent, false);
            return new FavNameHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // The count is fixed at seven and does not follow data, so seven rows appear although
            // the list is empty; binding must not index into data while this holds.
            return 7;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are never shared between rows.
            return position;
        }
    }


    //ViewHolder class to define the views
    private class FavNameHolder extends RecyclerView.ViewHolder {
        public FavNameHolder(View view) {
            super(view);


        }
    }
}
