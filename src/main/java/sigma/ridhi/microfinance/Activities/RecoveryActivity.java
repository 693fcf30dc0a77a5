/*
 * Serves as a recovery menu screen: it titles a shared header "Recovery" and wires two tiles that
 * open TakeRecovery and RecoveryReport. The menu icon and the back button both return to
 * DashboardActivity with the extra "page" set to "Report". Every transition uses the same
 * fade-in/fade-out animation pair.
 */
package sigma.ridhi.microfinance.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sigma.ridhi.microfinance.R;

public class RecoveryActivity extends AppCompatActivity {
    ImageView iv_menu;
    TextView tvHeaderText;
    LinearLayout llRecovery, llRecoveryCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        iv_menu = findViewById(R.id.iv_menu);
        // Opening the dashboard here does not finish this screen, so it stays on the back stack
        // beneath it.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecoveryActivity.this, DashboardActivity.class);
                intent.putExtra("page", "Report");
                startActivity(intent);
                // Called right after startActivity so the fade replaces the default launch
                // animation.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Recovery");
        llRecovery = findViewById(R.id.llRecovery);
        llRecoveryCollection = findViewById(R.id.llRecoveryCollection);

        // Each tile starts its screen on top of this one, so going back from it returns here.
        llRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecoveryActivity.this, TakeRecovery.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        llRecoveryCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecoveryActivity.this, RecoveryReport.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, normally closing this screen; the dashboard is then
        // started explicitly with the same "Report" extra as the menu icon.
        super.onBackPressed();

        Intent intent = new Intent(RecoveryActivity.this, DashboardActivity.class);
        intent.putExtra("page", "Report");
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
}
