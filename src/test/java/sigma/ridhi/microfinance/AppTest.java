package sigma.ridhi.microfinance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.LoanCard;
import sigma.ridhi.microfinance.Extra.Application;
import sigma.ridhi.microfinance.Extra.Preferences;
import sigma.ridhi.service.WebService;

/** Runs the app under Robolectric against the web service's replacement, started on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // seeded in stubs/seed.json: a collector and one of the collector's customers
    static final String COLLECTOR = "C101", COLLECTOR_PASSWORD = "ravi@101", COLLECTOR_NAME = "Ravi Kumar";
    static final String CUSTOMER = "M201", CUSTOMER_PASSWORD = "sunita201", CUSTOMER_NAME = "Sunita Devi";

    WebService service;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the service take any free port, and port() reports which one it got.
        service = WebService.start(0);
        // This must be set before any screen starts, because screens append endpoint names
        // straight onto Host.
        Application.Host = "http://127.0.0.1:" + service.port() + "/Service/";
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Saves what a successful login saves. */
    static void loggedIn(String userId, String groupName) {
        // The screens read these same keys, "UserId" and "GroupName", so renaming them here breaks
        // every logged-in test.
        Preferences pref = new Preferences(RuntimeEnvironment.getApplication());
        pref.set("UserId", userId);
        pref.set("GroupName", groupName);
        // The values are committed so they are stored before the next screen reads them.
        pref.commit();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start and resume, so requests made in those steps have already been
        // sent.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a dashboard on a page, as the screens do, and gives the fragment it shows once loaded. */
    static Fragment page(Class<? extends DashboardActivity> dashboard, String page) throws Exception {
        DashboardActivity activity = start(dashboard,
                new Intent(RuntimeEnvironment.getApplication(), dashboard).putExtra("page", page));
        waitForLoad();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the collector's loan card and shows the first member's first loan. */
    static LoanCard firstLoanCard() throws Exception {
        LoanCard card = start(LoanCard.class);
        waitFor(() -> count(view(card, R.id.spinnerLoanId)) == 2);
        click(card, R.id.btnDetails);
        waitFor(() -> view(card, R.id.llLoanCard).getVisibility() == View.VISIBLE);
        return card;
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop allows at most 1000 rounds of about 10 ms of real sleep, roughly 10 s. In each
        // round idleFor also moves the paused main looper's clock forward by 10 ms.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives the service and the Volley threads time to answer; looper
            // idling alone would not.
            Thread.sleep(10);
        }
    }

    /** Waits until the screen's loader is gone: its answer has been shown. */
    static void waitForLoad() throws Exception {
        // Idling first runs posted work such as showing the loader. Otherwise the check below
        // could see no dialog yet and pass at once.
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog at all also counts as loaded, for screens that never show a loader. The check
        // looks at the latest dialog of any kind.
        waitFor(() -> latestDialog() == null || !latestDialog().isShowing());
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Does what starts a request while the web service is down: the loader goes and the screen says so. */
    static void failsWith(String message, Callable<?> request) throws Exception {
        // The reset stops an identical toast from an earlier step from satisfying the wait
        // straight away.
        ShadowToast.reset();
        request.call();
        waitForToast(message);
        waitForLoad();
    }

    /** Picks a day in the date picker that the field opens. */
    static void pickDate(Activity screen, int field, LocalDate date) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePickerDialog months run from 0, while LocalDate months run from 1 to 12. For example
        // 2020-01-01 becomes updateDate(2020, 0, 1).
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, screens that check connectivity refuse to send anything.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Intent nextStarted() {
        // Each call consumes one started intent and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static int count(AdapterView<?> list) {
        // A list with no adapter yet, before its first answer, counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view of a list's row, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder is made and bound, so a row can be read even if the list was never laid
        // out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Follows the link that a screen puts on a text. */
    static void clickLink(TextView link) {
        Spanned text = (Spanned) link.getText();
        // Only the first ClickableSpan is followed. A text with no span throws here.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
    }
}
