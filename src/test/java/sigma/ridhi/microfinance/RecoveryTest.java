/*
 * Takes recoveries as the collector, then follows the payments into the reports and the loan card.
 * detailsOfFirstDueDate opens TakeRecovery on the first loan's first due date, and pay enters an
 * amount, confirms it and returns the success popup. Each test builds on these two steps to check
 * totals, amount validation, a screen holding stale data, a payment dated before any due, and a
 * French locale. Amounts are checked against the seed: 60 of L1001 was paid today, out of a target
 * of 1220.
 */
package sigma.ridhi.microfinance;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.LoanCard;
import sigma.ridhi.microfinance.Activities.RecoveryReport;
import sigma.ridhi.microfinance.Activities.TakeRecovery;
import sigma.ridhi.microfinance.Activities.TargetReport;

public class RecoveryTest extends AppTest {

    @Before
    public void loginAsCollector() {
        loggedIn(COLLECTOR, "Collector");
    }

    /**
     * Waits for the three due dates of the first loan, and for both loans in the loan spinner,
     * before asking for details.
     */
    private TakeRecovery detailsOfFirstDueDate() throws Exception {
        TakeRecovery recovery = start(TakeRecovery.class);
        Spinner dates = view(recovery, R.id.spinnerDate);
        waitFor(() -> count(dates) == 3);
        assertEquals(2, count(view(recovery, R.id.spinnerId)));
        click(recovery, R.id.btnDetails);
        waitFor(() -> view(recovery, R.id.llMain).getVisibility() == View.VISIBLE);
        return recovery;
    }

    /**
     * This is the dd-MMM-yyyy form the app's date fields show, with US month names so that a
     * French locale cannot change it.
     */
    private static final DateTimeFormatter AS_THE_APP_SENDS = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    /** Pays the amount on the shown details, confirms, and gives the success popup. */
    private static Dialog pay(TakeRecovery recovery, String amount) throws Exception {
        setText(recovery, R.id.etPaidAmt, amount);
        click(recovery, R.id.btnPay);
        // Pay opens a confirm dialog first; its tvOk sends the payment, and the success popup is
        // recognised by its btnOkay.
        latestDialog().findViewById(R.id.tvOk).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.btnOkay) != null);
        return latestDialog();
    }

    @Test
    public void takenRecoveryShowsInTheReportsAndTheLoanCard() throws Exception {
        TakeRecovery recovery = detailsOfFirstDueDate();
        assertEquals("L1001", text(recovery, R.id.etLoanId));
        assertEquals("₹ 60", text(recovery, R.id.etPaybleAmt));
        // Paying 300 on L1001 raises today's total from 60 to 360, and the loan's total paid from
        // 3300 to 3600.
        pay(recovery, "300").findViewById(R.id.btnOkay).performClick();
        Intent intent = nextStarted();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Report", intent.getStringExtra("page"));

        RecoveryReport report = start(RecoveryReport.class);
        click(report, R.id.btnDetails);
        waitFor(() -> view(report, R.id.tvTotalPaid).getVisibility() == View.VISIBLE);
        assertEquals("Total Paid Amt: ₹360.0", text(report, R.id.tvTotalPaid));

        TargetReport target = start(TargetReport.class);
        click(target, R.id.btnDetails);
        waitFor(() -> view(target, R.id.llPieChart).getVisibility() == View.VISIBLE);
        assertEquals("360.0", text(target, R.id.tvPaidAmt));

        LoanCard card = firstLoanCard();
        assertEquals("₹ 3600", text(card, R.id.etPaidAmt));
        assertEquals(30, LoanCard.arrayPaidInstallments.size());
    }

    @Test
    public void payNeedsAnAmountAndCalculateShowsWhatStaysDue() throws Exception {
        TakeRecovery recovery = detailsOfFirstDueDate();
        setText(recovery, R.id.etPaidAmt, "₹ 20");
        click(recovery, R.id.btnCalculate);
        // The payable amount is 60, so entering "₹ 20" leaves 60 − 20 = 40.0 due; the currency
        // prefix in the field is accepted.
        assertEquals("₹ 40.0", text(recovery, R.id.etDueAmt));

        setText(recovery, R.id.etPaidAmt, "");
        click(recovery, R.id.btnCalculate);
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the assertion below prove that the Pay click raised the toast
        // itself.
        ShadowToast.reset();
        click(recovery, R.id.btnPay);
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoanPaidUpElsewhereOffersNoDateAndDetailsDoNotHang() throws Exception {
        // This screen loads its dates before the other one pays L1003, so it still holds the dates
        // from before that payment.
        TakeRecovery stale = start(TakeRecovery.class);
        waitFor(() -> count(view(stale, R.id.spinnerDate)) == 3);

        TakeRecovery recovery = start(TakeRecovery.class);
        Spinner dates = view(recovery, R.id.spinnerDate);
        waitFor(() -> count(dates) == 3);
        ((Spinner) view(recovery, R.id.spinnerId)).setSelection(1);
        // L1003's first due date is two weeks before today, written as the app writes it.
        String firstDueOfL1003 = LocalDate.now().minusWeeks(2).format(AS_THE_APP_SENDS);
        waitFor(() -> dates.getItemAtPosition(0).toString().contains(firstDueOfL1003));
        click(recovery, R.id.btnDetails);
        waitFor(() -> "L1003".equals(text(recovery, R.id.etLoanId)));
        // Paying 3300 leaves L1003 with no due date.
        pay(recovery, "3300");

        Spinner staleDates = view(stale, R.id.spinnerDate);
        ((Spinner) view(stale, R.id.spinnerId)).setSelection(1);
        // When the stale screen re-selects L1003, it gets no dates back. Details must then still
        // put the loader away.
        waitFor(() -> count(staleDates) == 0);
        click(stale, R.id.btnDetails);
        waitForLoad();
    }

    @Test
    public void targetReportOfADayWithPaymentsButNoDues() throws Exception {
        // Thirty-two days back is earlier than L1001's first due date. So that day's target is
        // 0.0, while the back-dated payment of 300 still counts.
        LocalDate beforeDues = LocalDate.now().minusDays(32); // L1001's first installment falls due 29 days ago
        TakeRecovery recovery = detailsOfFirstDueDate();
        setText(recovery, R.id.etPayDate, beforeDues.format(AS_THE_APP_SENDS));
        pay(recovery, "300");

        TargetReport target = start(TargetReport.class);
        pickDate(target, R.id.tvFromdate, beforeDues);
        pickDate(target, R.id.tvTodate, beforeDues);
        click(target, R.id.btnDetails);
        waitFor(() -> view(target, R.id.llPieChart).getVisibility() == View.VISIBLE);
        assertEquals("0.0", text(target, R.id.tvTargetAmt));
        assertEquals("300.0", text(target, R.id.tvPaidAmt));
    }

    @Test
    @Config(qualifiers = "fr")
    public void defaultDatesReachTheServiceOnAFrenchDevice() throws Exception {
        pay(detailsOfFirstDueDate(), "60");
        TargetReport target = start(TargetReport.class);
        click(target, R.id.btnDetails);
        waitFor(() -> view(target, R.id.llPieChart).getVisibility() == View.VISIBLE);
        assertEquals("120.0", text(target, R.id.tvPaidAmt));
    }

    @Test
    public void noNetworkIsAnError() {
        noNetwork();
        start(TakeRecovery.class);
        // With no active network, the toast is shown as soon as the screen starts, with no request
        // made and no wait needed.
        assertEquals("No Internet Connnection", ShadowToast.getTextOfLatestToast());
    }
}
