/*
 * Screen that inflates the target loan details layout, labels its header "Target Report" and makes
 * the menu icon open TargetReport with a fade transition.
 */
package sigma.ridhi.microfinance.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sigma.ridhi.microfinance.R;

public class TargetLoanDetails extends AppCompatActivity implements View.OnClickListener {
    TextView tvHeaderText;
    ImageView iv_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_loan_details);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initialize();
    }


    public void initialize()
    {
        tvHeaderText=findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Target Report");
        iv_menu=findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_menu) {
            startActivity(new Intent(this, TargetReport.class));
            // Called right after startActivity so the fade animations replace the default
            // transition for this launch.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
