/*
 * Hosts a drawer menu whose rows map by index onto the screens array. Choosing a row closes the
 * drawer and opens that row's screen, either as a fragment inside the container with the row's
 * label as header, or as a separate activity. menuId and screens are plain fields, so a subclass
 * can swap both before onCreate reads them. The intent extra "page" picks the first screen shown.
 */
package sigma.ridhi.microfinance.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import sigma.ridhi.microfinance.Fragments.DueInstallment;
import sigma.ridhi.microfinance.Fragments.ProfileFragment;
import sigma.ridhi.microfinance.Fragments.RecoveryFragment;
import sigma.ridhi.microfinance.Fragments.RecoveryMain;
import sigma.ridhi.microfinance.R;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Static, so they hold the views of whichever dashboard ran onCreate last and can be reached
     * without an instance.
     */
    public static TextView tvName, tvEmail;
    DrawerLayout drawerLayout;
    ImageView iv_menu;
    TextView tvHeaderText;
    ListView lvMenu;
    String[] menu;
    // one screen a menu row; row 0 is the "Home" page, row 1 the "Report" page
    int menuId = R.array.collector_menu;
    /**
     * Must hold one class per entry in the menu array, in the same order, since openScreen indexes
     * both with the same position.
     */
    Class<?>[] screens = {ProfileFragment.class, DueInstallment.class, RecoveryMain.class, RecoveryFragment.class,
            LoanCard.class, RecoveryActivity.class, TargetReport.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        drawerLayout = findViewById(R.id.drawerLayout);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvHeaderText = findViewById(R.id.tvHeaderText);
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        menu = getResources().getStringArray(menuId);
        lvMenu = findViewById(R.id.lvMenu);
        lvMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menu));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                openScreen(position);
            }
        });

        // A missing extra gives null, which equalsIgnoreCase rejects, so the page falls back to
        // row 0.
        openScreen("Report".equalsIgnoreCase(getIntent().getStringExtra("page")) ? 1 : 0);
    }

    public void openScreen(int position) {
        // Fragment screens are built by reflection, so each needs a public no-argument
        // constructor; a failure is logged under the row's label and the current screen stays.
        if (Fragment.class.isAssignableFrom(screens[position])) {
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, (Fragment) screens[position].newInstance()).commit();
                tvHeaderText.setText(menu[position]);
            } catch (Exception e) {
                Log.e("Dashboard", menu[position], e);
            }
        } else {
            // Activities open on top with a fade, and the header text is left as it was.
            startActivity(new Intent(this, screens[position]));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
