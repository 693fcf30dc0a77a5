/*
 * Reuses the dashboard with the customer menu and its own screen list, row for row.
 */
package sigma.ridhi.microfinance.Activities;

import sigma.ridhi.microfinance.Customer.ComplaintsFeedback;
import sigma.ridhi.microfinance.Customer.DueRecovery;
import sigma.ridhi.microfinance.Customer.LoanCardCustomer;
import sigma.ridhi.microfinance.Customer.LoanDetails;
import sigma.ridhi.microfinance.Customer.LoanStatus;
import sigma.ridhi.microfinance.Fragments.CustomerInstallments;
import sigma.ridhi.microfinance.Fragments.ProfileFragment;
import sigma.ridhi.microfinance.R;

public class DashboardCustomer extends DashboardActivity {

    public DashboardCustomer() {
        // Runs after the parent's field initialisers and before onCreate, so these values replace
        // the collector ones before they are read.
        menuId = R.array.customer_menu;
        screens = new Class<?>[]{ProfileFragment.class, LoanStatus.class, CustomerInstallments.class,
                LoanCardCustomer.class, LoanDetails.class, DueRecovery.class, ComplaintsFeedback.class};
    }
}
