/*
 * Shows a screen headed Installments with three tabs, All, Paid and Unpaid, over a swipeable
 * pager, and its header icon closes the screen.
 */
package sigma.ridhi.microfinance.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sigma.ridhi.microfinance.R;

public class LoanCardDetails extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView iv_menu;
    TextView tvHeaderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_card_details);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Installments");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with the same fade the dashboards use when they open activities.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Paid"));
        tabLayout.addTab(tabLayout.newTab().setText("Unpaid"));
        viewPager = findViewById(R.id.pager);
        // Pager is given the tab count, so this line must come after all three tabs are added;
        // here the count is 3.
        viewPager.setAdapter(new Pager(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners sync both ways: swiping moves the tab indicator, and tapping a tab
        // moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
