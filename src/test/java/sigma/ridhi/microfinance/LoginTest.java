package sigma.ridhi.microfinance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sigma.ridhi.microfinance.Activities.DashboardActivity;
import sigma.ridhi.microfinance.Activities.DashboardCustomer;
import sigma.ridhi.microfinance.Activities.ForgotPassword;
import sigma.ridhi.microfinance.Activities.LoginActivity;
import sigma.ridhi.microfinance.Extra.Preferences;

public class LoginTest extends AppTest {

    /**
     * This only clicks login and does not wait for an answer.
     */
    private LoginActivity login(String userId, String password) {
        LoginActivity activity = start(LoginActivity.class);
        setText(activity, R.id.etUsername, userId);
        setText(activity, R.id.etpassword, password);
        click(activity, R.id.login_btn_login);
        return activity;
    }

    @Test
    public void emptyFieldsWarnAndNoNetworkIsAnError() {
        // The checks run in order: username, then password, then network. Each refusal happens
        // before any request, so its toast is there at once.
        login("", "");
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
        login(COLLECTOR, "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        noNetwork();
        login(COLLECTOR, COLLECTOR_PASSWORD);
        assertEquals("No Internet Connnection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectorLoginOpensTheCollectorDashboardWithTheProfile() throws Exception {
        LoginActivity activity = login(COLLECTOR, COLLECTOR_PASSWORD);
        // The login screen finishes only on success.
        waitFor(activity::isFinishing);
        Intent intent = nextStarted();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // A successful login opens the dashboard on its Home page.
        assertEquals("Home", intent.getStringExtra("page"));
        assertEquals("Collector", new Preferences(activity).get("GroupName"));

        start(DashboardActivity.class, intent);
        waitFor(() -> COLLECTOR_NAME.equals(DashboardActivity.tvName.getText().toString()));
        assertEquals("ravi.kumar@ridhi.example", DashboardActivity.tvEmail.getText().toString());
    }

    @Test
    public void customerLoginOpensTheCustomerDashboardWithTheProfile() throws Exception {
        LoginActivity activity = login(CUSTOMER, CUSTOMER_PASSWORD);
        waitFor(activity::isFinishing);
        Intent intent = nextStarted();
        assertEquals(DashboardCustomer.class.getName(), intent.getComponent().getClassName());
        assertEquals(CUSTOMER, new Preferences(activity).get("UserId"));

        start(DashboardCustomer.class, intent);
        waitFor(() -> CUSTOMER_NAME.equals(DashboardCustomer.tvName.getText().toString()));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The customer's password fails for the collector's id.
        LoginActivity activity = login(COLLECTOR, CUSTOMER_PASSWORD);
        waitForToast("Invalid Credentials");
        assertTrue(!activity.isFinishing());
        // A null result means no screen was opened.
        assertNull(nextStarted());
    }

    @Test
    public void forgotPasswordAnswersWithTheServicesWord() throws Exception {
        click(start(LoginActivity.class), R.id.tvforgotPwd);
        Intent intent = nextStarted();
        assertEquals(ForgotPassword.class.getName(), intent.getComponent().getClassName());
        ForgotPassword activity = start(ForgotPassword.class, intent);

        click(activity, R.id.btnSubmit);
        assertEquals("Please enter user id", ShadowToast.getTextOfLatestToast());
        setText(activity, R.id.etUserId, "X999");
        click(activity, R.id.btnSubmit);
        // An unknown id shows the service's own message, and the screen stays open.
        waitForToast("Invalid User Id");
        assertTrue(!activity.isFinishing());

        setText(activity, R.id.etUserId, CUSTOMER);
        click(activity, R.id.btnSubmit);
        waitFor(activity::isFinishing);
        // The success message comes from the service, so only a word of it is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("mobile"));
    }
}
