/*
 * Shows a single-column list of seven rows built from the recoveryitems layout; nothing is bound
 * into them. The adapter's data list is never read, and the holder keeps no view references.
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

public class RecoveryFragment extends Fragment {

    View v;
    RecyclerView recyclerView;
    GridLayoutManager mGridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v=inflater.inflate(R.layout.recoveryfragment,container,false);

        recyclerView = v.findViewById(R.id.recyclerview);
        // A span count of 1 gives a plain vertical list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // Uses the no-argument constructor, so data stays an empty list.
        recyclerView.setAdapter(new ProductAdapter());

        return v;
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recoveryitems, parent, false);
            return new FavNameHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so holders are never
            // reused between positions.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull FavNameHolder viewHolder, int position) {


        }

        @Override
        public int getItemCount() {
            // A fixed count of seven, independent of data.
            return 7;
        }
    }

    private class FavNameHolder extends RecyclerView.ViewHolder {

        public FavNameHolder(View itemView) {
            super(itemView);


        }
    }

}
