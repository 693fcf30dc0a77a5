/*
 * Drives the customer's screens end to end against the local web service and its seeded members.
 * Before each test the default customer's login is saved, and some tests replace it with another
 * seeded member to reach an edge case. Each test opens a screen, waits on the main looper for
 * Volley's answer and checks the rows, texts and progress shown. Some tests check that repeated
 * loads do not stack up rows, and that a member without loans does not leave the loader showing.
 * The failure test stops the service, so every request errors.
 */
package sigma.ridhi.microfinance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sigma.ridhi.microfinance.Activities.DashboardCustomer;
import sigma.ridhi.microfinance.Activities.LoanCardDetails;
import sigma.ridhi.microfinance.Customer.ComplaintsFeedback;
import sigma.ridhi.microfinance.Customer.DueRecovery;
import sigma.ridhi.microfinance.Customer.LoanCardCustomer;
import sigma.ridhi.microfinance.Customer.LoanDetails;

public class CustomerTest extends AppTest {

    @Before
    public void loginAsCustomer() {
        // This runs before every test; a test that calls loggedIn again overwrites these values
        // for itself.
        loggedIn(CUSTOMER, "Customer");
    }

    @Test
    public void loanStatusListsTheCustomersLoans() throws Exception {
        Fragment status = page(DashboardCustomer.class, "Report");
        RecyclerView list = status.getView().findViewById(R.id.recyclerview);
        waitFor(() -> rows(list) == 2);
        assertEquals("Active", text(row(list, 0), R.id.tvStatus));
        // The rows keep the service's order: the active loan comes first and the closed loan
        // second.
        assertEquals("Closed", text(row(list, 1), R.id.tvStatus));

        // its view made anew, as on a return from the back stack, loads the list again
        status.getFragmentManager().beginTransaction().detach(status).commitNow();
        // Re-attaching rebuilds the fragment's view. Two rows afterwards show that the list was
        // loaded again and not appended to the old one.
        status.getFragmentManager().beginTransaction().attach(status).commitNow();
        waitForLoad();
        assertEquals(2, rows(status.getView().findViewById(R.id.recyclerview)));
    }

    @Test
    public void profileWithoutEmailShowsTheMemberId() throws Exception {
        // This member's profile has no email, so the email field falls back to the member id. The
        // name and email views are static fields of DashboardCustomer.
        loggedIn("M204", "Customer");
        page(DashboardCustomer.class, "Home");
        waitFor(() -> "Rajesh Yadav".equals(DashboardCustomer.tvName.getText().toString()));
        assertEquals("Member Id: M204", DashboardCustomer.tvEmail.getText().toString());
    }

    @Test
    public void loanCardListsEachInstallmentOnceHoweverOftenShown() throws Exception {
        LoanCardCustomer card = start(LoanCardCustomer.class);
        waitFor(() -> count(view(card, R.id.spinnerLoanId)) == 2);
        // Showing the same loan twice must leave the static installment lists at 100 and 27, not
        // doubled.
        for (int shown = 0; shown < 2; shown++) {
            click(card, R.id.btnDetails);
            waitForLoad();
        }
        assertEquals("L1001", text(card, R.id.tvLoadId));
        assertEquals(100, LoanCardCustomer.arrayInstallments.size());
        assertEquals(27, LoanCardCustomer.arrayPaidInstallments.size());
        clickLink(view(card, R.id.tvViewInstallments));
        assertEquals(LoanCardDetails.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loanCardOfACustomerWithoutLoansDoesNotHang() throws Exception {
        // With no loan to show, details must still put the loader away and keep the card hidden.
        loggedIn("M203", "Customer"); // Pooja Verma has no loan
        LoanCardCustomer card = start(LoanCardCustomer.class);
        waitForLoad();
        click(card, R.id.btnDetails);
        waitForLoad();
        assertEquals(View.GONE, view(card, R.id.llLoanCard).getVisibility());
    }

    @Test
    public void failedRequestsPutTheLoaderAwayAndSaySo() throws Exception {
        service.stop();
        String error = "Error occured while fetching data";
        failsWith(error, () -> start(LoanCardCustomer.class));
        failsWith(error, () -> start(LoanDetails.class));
        failsWith(error, () -> start(DueRecovery.class));
        ComplaintsFeedback complaint = start(ComplaintsFeedback.class);
        setText(complaint, R.id.et_subject, "Receipt");
        setText(complaint, R.id.et_feedback, "No receipt for my last payment");
        // The complaint screen reports failure with its own text, "Error Occured", not the shared
        // fetch error.
        failsWith("Error Occured", () -> { click(complaint, R.id.btn_Submit); return null; });
    }

    @Test
    public void loanDetailsShowProgressAndState() throws Exception {
        LoanDetails details = start(LoanDetails.class);
        RecyclerView list = view(details, R.id.recyclerview);
        waitFor(() -> rows(list) == 2);
        View active = row(list, 0);
        // The active loan's progress bar reads 28, while the closed loan's reads a full 100.
        assertEquals(28, ((ProgressBar) active.findViewById(R.id.circular_progress_bar)).getProgress());
        assertEquals(View.VISIBLE, active.findViewById(R.id.llActive).getVisibility());
        View closed = row(list, 1);
        assertEquals(100, ((ProgressBar) closed.findViewById(R.id.circular_progress_bar)).getProgress());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.llClosed).getVisibility());
    }

    @Test
    public void dueRecoveryListsUnpaidDuesOrNone() throws Exception {
        DueRecovery due = start(DueRecovery.class);
        RecyclerView list = view(due, R.id.recyclerview);
        waitFor(() -> rows(list) == 3);
        // The first loan has three unpaid dues listed, and the first of them is 60.
        assertEquals("Recovery Amount: ₹ 60", text(row(list, 0), R.id.tvLoanAmt));

        ((Spinner) view(due, R.id.spinnerLoanId)).setSelection(1);
        // The second loan has no unpaid due. Note the lowercase "No record found", which differs
        // from the collector screens' text.
        waitForToast("No record found");
    }

    @Test
    public void complaintNeedsSubjectAndFeedbackThenIsSaved() throws Exception {
        ComplaintsFeedback complaint = start(ComplaintsFeedback.class);
        // Validation checks the subject before the feedback, and each missing field stops the
        // submit with no request.
        click(complaint, R.id.btn_Submit);
        assertEquals("Please enter Subject", ShadowToast.getTextOfLatestToast());
        setText(complaint, R.id.et_subject, "Receipt");
        click(complaint, R.id.btn_Submit);
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast());
        setText(complaint, R.id.et_feedback, "No receipt for my last payment");
        click(complaint, R.id.btn_Submit);
        waitForToast("Saved Successfully");
        // Once saved, the screen returns to the customer dashboard on its Report page.
        Intent intent = nextStarted();
        assertEquals(DashboardCustomer.class.getName(), intent.getComponent().getClassName());
        assertEquals("Report", intent.getStringExtra("page"));
    }
}
