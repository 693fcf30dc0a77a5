/*
 * Drives the collector's screens end to end against the local web service and its seeded data.
 * Before each test, the collector's login is saved to preferences. Each test then opens a screen
 * with the AppTest helpers and runs the main looper until Volley's answer is shown. It checks
 * texts, list sizes and the next screen started, and every expected number is the seed's. The last
 * test stops the service first, so that every screen's request fails.
 */
package sigma.ridhi.microfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.LoanCard;
import sigma.ridhi.microfinance.Activities.LoanCardDetails;
import sigma.ridhi.microfinance.Activities.LoginActivity;
import sigma.ridhi.microfinance.Activities.RecoveryActivity;
import sigma.ridhi.microfinance.Activities.RecoveryReport;
import sigma.ridhi.microfinance.Activities.TakeRecovery;
import sigma.ridhi.microfinance.Activities.TargetList;
import sigma.ridhi.microfinance.Activities.TargetLoanDetails;
import sigma.ridhi.microfinance.Activities.TargetReport;
import sigma.ridhi.microfinance.Fragments.AllInstallments;
import sigma.ridhi.microfinance.Fragments.PaidInstallments;
import sigma.ridhi.microfinance.Fragments.UnPaidInstallments;

public class CollectorTest extends AppTest {

    @Before
    public void loginAsCollector() {
        // This runs before every test, so each screen finds the collector's id and group just as a
        // real login leaves them.
        loggedIn(COLLECTOR, "Collector");
    }

    @Test
    public void profileShowsTheCollectorAndChangesThePassword() throws Exception {
        View profile = page(DashboardActivity.class, "Home").getView();
        assertEquals(COLLECTOR_NAME, text(profile, R.id.tvName));
        assertEquals(COLLECTOR, text(profile, R.id.tvUserid));

        profile.findViewById(R.id.btnChange).performClick();
        // An empty password is rejected on the spot with no request, so the toast can be read
        // without waiting.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        ((TextView) profile.findViewById(R.id.etChangepwd)).setText("new@101");
        profile.findViewById(R.id.btnChange).performClick();
        // The change waits for a confirm dialog, and tvOk on the latest dialog confirms it.
        latestDialog().findViewById(R.id.tvOk).performClick();
        waitForToast("Password Changed Successfully");

        LoginActivity login = start(LoginActivity.class);
        setText(login, R.id.etUsername, COLLECTOR);
        setText(login, R.id.etpassword, "new@101");
        click(login, R.id.login_btn_login);
        // Logging in with the new password proves the service stored it; the login screen finishes
        // only once the login succeeds.
        waitFor(login::isFinishing);
    }

    @Test
    public void dueInstallmentsListAllLoansWithDuesOrOne() throws Exception {
        View page = page(DashboardActivity.class, "Report").getView();
        Spinner loans = page.findViewById(R.id.spinnerId);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // With "All" selected, the list shows one row per loan with dues. The spinner holds "All"
        // plus one entry per loan, three in all.
        waitFor(() -> rows(list) == 2);
        assertEquals(3, count(loans));
        assertEquals("All", loans.getItemAtPosition(0));

        // Position 2 picks the second loan, L1003, which narrows the list to its single row with
        // three dues.
        loans.setSelection(2);
        waitFor(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("L1003", text(row, R.id.tvLoadId));
        assertEquals("Due Installments : 3", text(row, R.id.tvDueInstallment));
    }

    @Test
    public void loanCardShowsTheLoanAndItsInstallmentTabs() throws Exception {
        LoanCard card = firstLoanCard();
        assertEquals(3, count(view(card, R.id.spinnerMemberID)));
        assertEquals("L1001", text(card, R.id.tvLoadId));
        assertEquals("₹ 3300", text(card, R.id.etPaidAmt));
        // The paid and unpaid lists are static fields of LoanCard. 27 paid plus 73 unpaid gives
        // the 100 rows of the All tab checked below.
        assertEquals(27, LoanCard.arrayPaidInstallments.size());
        assertEquals(73, LoanCard.arrayUnPaidInstallments.size());

        clickLink(view(card, R.id.tvViewInstallments));
        Intent intent = nextStarted();
        assertEquals(LoanCardDetails.class.getName(), intent.getComponent().getClassName());
        LoanCardDetails details = start(LoanCardDetails.class, intent);
        ViewPager pager = view(details, R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(100, rows(tab(details, AllInstallments.class)));
        assertEquals(27, rows(tab(details, PaidInstallments.class)));
        // At first only the tabs next to the current one exist. Moving to the third tab creates
        // it, and waitForLoad lets its load finish before tab looks it up.
        pager.setCurrentItem(2);
        waitForLoad();
        assertEquals(73, rows(tab(details, UnPaidInstallments.class)));

        click(details, R.id.iv_menu);
        // The menu icon on this screen acts as back and closes it.
        assertTrue(details.isFinishing());
    }

    @Test
    public void loanCardOfAMemberWithoutLoansOffersNoLoan() throws Exception {
        LoanCard card = firstLoanCard();
        Spinner loans = view(card, R.id.spinnerLoanId);
        ((Spinner) view(card, R.id.spinnerMemberID)).setSelection(2); // Pooja Verma has no loan
        // A member without loans empties the loan spinner. Details must then still put the loader
        // away; otherwise waitForLoad times out and fails the test.
        waitFor(() -> count(loans) == 0);
        click(card, R.id.btnDetails);
        waitForLoad();
    }

    /**
     * Returns the list of the fragment whose class is exactly the given one, and fails the test
     * when no such fragment is attached.
     */
    private static RecyclerView tab(LoanCardDetails details, Class<? extends Fragment> tab) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == tab) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError(tab + " is not shown");
    }

    @Test
    public void recoveryMenuOpensTakeRecoveryAndTheReport() {
        RecoveryActivity menu = start(RecoveryActivity.class);
        click(menu, R.id.llRecovery);
        // Each click starts a screen without waiting on the service, and nextStarted hands back
        // the started intents in order.
        assertEquals(TakeRecovery.class.getName(), nextStarted().getComponent().getClassName());
        click(menu, R.id.llRecoveryCollection);
        assertEquals(RecoveryReport.class.getName(), nextStarted().getComponent().getClassName());
        click(menu, R.id.iv_menu);
        // From the recovery menu, the menu icon goes to the dashboard's Report page rather than
        // simply closing.
        assertEquals("Report", nextStarted().getStringExtra("page"));
    }

    @Test
    public void recoveryReportTotalsTodaysPaymentsOrFindsNone() throws Exception {
        RecoveryReport report = start(RecoveryReport.class);
        waitForLoad();
        assertEquals(4, count(view(report, R.id.spinnerName)));
        click(report, R.id.btnDetails);
        waitFor(() -> view(report, R.id.tvTotalPaid).getVisibility() == View.VISIBLE);
        // The dates default to today, and the seed has one payment of 60 today, on L1001.
        assertEquals("Total Paid Amt: ₹60.0", text(report, R.id.tvTotalPaid));
        RecyclerView list = view(report, R.id.recyclerview);
        assertEquals(1, rows(list));
        assertEquals("LoanId : L1001", text(row(list, 0), R.id.tvLoadId));

        // BEFORE_ANY_LOAN lies before every seeded loan, so a range of that single day holds no
        // payment. The To field shows the picked day as dd-MMM-yyyy.
        pickDate(report, R.id.tvFromdate, BEFORE_ANY_LOAN);
        pickDate(report, R.id.tvTodate, BEFORE_ANY_LOAN);
        assertEquals("01-Jan-2020", text(report, R.id.tvTodate));
        click(report, R.id.btnDetails);
        waitForToast("No Record Found");
        // With no record, the list from the earlier search is hidden instead of being left on
        // screen.
        assertEquals(View.GONE, list.getVisibility());
    }

    private static final LocalDate BEFORE_ANY_LOAN = LocalDate.of(2020, 1, 1);

    @Test
    public void recoveryReportKeepsToTheChosenMember() throws Exception {
        RecoveryReport report = start(RecoveryReport.class);
        waitForLoad();
        ((Spinner) view(report, R.id.spinnerName)).setSelection(2); // Amit Sharma paid nothing today
        click(report, R.id.btnDetails);
        waitForToast("No Record Found");
    }

    @Test
    public void targetReportTotalsTodayListsAndSearchesLoans() throws Exception {
        TargetReport report = start(TargetReport.class);
        click(report, R.id.btnDetails);
        waitFor(() -> view(report, R.id.llPieChart).getVisibility() == View.VISIBLE);
        // The due amount is the target less what was paid: 1220.0 − 60.0 = 1160.0.
        assertEquals("1220.0", text(report, R.id.tvTargetAmt));
        assertEquals("60.0", text(report, R.id.tvPaidAmt));
        assertEquals("1160.0", text(report, R.id.tvDueAmt));

        clickLink(view(report, R.id.tvViewDetails));
        Intent intent = nextStarted();
        assertEquals(TargetList.class.getName(), intent.getComponent().getClassName());
        TargetList targets = start(TargetList.class, intent);
        RecyclerView list = view(targets, R.id.recyclerview);
        assertEquals(2, rows(list));
        // The search ignores case and matches either the member's name or the loan id, so "l1001"
        // finds L1001.
        setText(targets, R.id.searchField, "amit");
        assertEquals(1, rows(list));
        assertEquals("Amit Sharma (L1003) ", text(row(list, 0), R.id.tvName));
        setText(targets, R.id.searchField, "l1001");
        assertEquals("Sunita Devi (L1001) ", text(row(list, 0), R.id.tvName));

        // The member id in the report's first row is a link that opens that loan's target details.
        clickLink(row(view(report, R.id.recyclerview), 0).findViewById(R.id.tvMemberId));
        assertEquals(TargetLoanDetails.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void targetReportFindsNoRecordBeforeAnyLoan() throws Exception {
        TargetReport report = start(TargetReport.class);
        pickDate(report, R.id.tvFromdate, BEFORE_ANY_LOAN);
        pickDate(report, R.id.tvTodate, BEFORE_ANY_LOAN);
        click(report, R.id.btnDetails);
        waitForToast("No Record Found");
        assertEquals(View.GONE, view(report, R.id.llPieChart).getVisibility());
    }

    @Test
    public void failedRequestsPutTheLoaderAwayAndSaySo() throws Exception {
        // With the service stopped, each request fails. The dashboard, LoanCard and RecoveryReport
        // ask on start, while TargetReport asks only when details is clicked, so failsWith wraps
        // that click.
        service.stop();
        String error = "Error occured while fetching data";
        failsWith(error, () -> start(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("page", "Report")));
        failsWith(error, () -> start(LoanCard.class));
        failsWith(error, () -> start(RecoveryReport.class));
        TargetReport report = start(TargetReport.class);
        failsWith(error, () -> { click(report, R.id.btnDetails); return null; });
    }
}
