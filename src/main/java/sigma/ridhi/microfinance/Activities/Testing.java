/*
 * Activity that only shows the complaints and feedback layout, with no views bound and no
 * listeners attached.
 */
package sigma.ridhi.microfinance.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sigma.ridhi.microfinance.R;

public class Testing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_feedback);
    }
}
