/*
 * Inflates the same recoveryfragment layout as RecoveryFragment and only looks up its spinner. It
 * sets no adapter and no listener, and the fragment issues no request.
 */
package sigma.ridhi.microfinance.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import sigma.ridhi.microfinance.R;

public class RecoveryMain extends Fragment {

    View v;
    Spinner spinnerId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v=inflater.inflate(R.layout.recoveryfragment,container,false);

        spinnerId=v.findViewById(R.id.spinnerId);


        return v;
    }
}
