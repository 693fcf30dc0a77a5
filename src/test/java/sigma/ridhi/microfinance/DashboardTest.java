/*
 * Checks that each dashboard's side menu leads to the screens of its role, and that the "page"
 * extra picks the fragment shown first. opensEachScreen clicks every menu entry in turn. A
 * fragment entry must replace the container and set the header to the entry's label. An activity
 * entry must start that activity, whose header must then show the same label. A separate test
 * checks that the Testing screen is declared and shows the complaint form.
 */
package sigma.ridhi.microfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.DashboardCustomer;
import sigma.ridhi.microfinance.Activities.LoanCard;
import sigma.ridhi.microfinance.Activities.RecoveryActivity;
import sigma.ridhi.microfinance.Activities.TargetReport;
import sigma.ridhi.microfinance.Activities.Testing;
import sigma.ridhi.microfinance.Customer.ComplaintsFeedback;
import sigma.ridhi.microfinance.Customer.DueRecovery;
import sigma.ridhi.microfinance.Customer.LoanCardCustomer;
import sigma.ridhi.microfinance.Customer.LoanDetails;
import sigma.ridhi.microfinance.Customer.LoanStatus;
import sigma.ridhi.microfinance.Fragments.CustomerInstallments;
import sigma.ridhi.microfinance.Fragments.DueInstallment;
import sigma.ridhi.microfinance.Fragments.ProfileFragment;
import sigma.ridhi.microfinance.Fragments.RecoveryFragment;
import sigma.ridhi.microfinance.Fragments.RecoveryMain;

public class DashboardTest extends AppTest {

    @Test
    public void collectorMenuOpensEachCollectorScreen() throws Exception {
        loggedIn(COLLECTOR, "Collector");
        opensEachScreen(DashboardActivity.class, ProfileFragment.class, DueInstallment.class, RecoveryMain.class,
                RecoveryFragment.class, LoanCard.class, RecoveryActivity.class, TargetReport.class);
    }

    @Test
    public void customerMenuOpensEachCustomerScreen() throws Exception {
        loggedIn(CUSTOMER, "Customer");
        opensEachScreen(DashboardCustomer.class, ProfileFragment.class, LoanStatus.class, CustomerInstallments.class,
                LoanCardCustomer.class, LoanDetails.class, DueRecovery.class, ComplaintsFeedback.class);
    }

    @Test
    public void reportPageShowsEachSidesReport() throws Exception {
        loggedIn(COLLECTOR, "Collector");
        // The same "Report" extra opens the due installments page for a collector and the loan
        // status page for a customer.
        assertTrue(page(DashboardActivity.class, "Report") instanceof DueInstallment);
        loggedIn(CUSTOMER, "Customer");
        assertTrue(page(DashboardCustomer.class, "Report") instanceof LoanStatus);
        assertTrue(page(DashboardCustomer.class, "Home") instanceof ProfileFragment);
    }

    @Test
    public void testingScreenIsRegisteredAndShowsTheComplaintForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Testing.class);
        // A non-null resolve result shows that the activity is declared in the manifest, so an
        // intent can reach it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertNotNull(start(Testing.class, intent).findViewById(R.id.btn_Submit));
    }

    /**
     * The screens must be given in menu order, since the i-th menu entry is matched to the i-th
     * class.
     */
    @SuppressWarnings("unchecked")
    private void opensEachScreen(Class<? extends DashboardActivity> dashboard, Class<?>... screens) throws Exception {
        DashboardActivity activity = start(dashboard, new Intent(RuntimeEnvironment.getApplication(), dashboard).putExtra("page", "Home"));
        waitForLoad();
        ListView menu = view(activity, R.id.lvMenu);
        // The menu must have exactly as many entries as screens are listed, so an added or dropped
        // entry fails here.
        assertEquals(screens.length, menu.getCount());
        for (int i = 0; i < screens.length; i++) {
            String label = (String) menu.getItemAtPosition(i);
            // The item click is made without a row view, so the menu's listener must work from the
            // position alone.
            menu.performItemClick(null, i, i);
            // Fragment entries stay inside this dashboard, while activity entries are started and
            // then built from the captured intent.
            if (Fragment.class.isAssignableFrom(screens[i])) {
                waitForLoad();
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                assertEquals(label, screens[i], fragment.getClass());
                assertNotNull(label, fragment.getView());
                assertEquals(label, text(activity, R.id.tvHeaderText));
            } else {
                Intent started = nextStarted();
                assertEquals(label, screens[i].getName(), started.getComponent().getClassName());
                Activity screen = start((Class<Activity>) screens[i], started);
                waitForLoad();
                assertEquals(label, text(screen, R.id.tvHeaderText));
            }
        }
    }
}
