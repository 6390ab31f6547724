/*
 * Robolectric tests for the login screen. Each test starts a fresh ReplacementServer and launches
 * LoginActivity from the package's launcher Intent, then logs in through the form and checks the
 * home screen it leads to, the refusals and the pages the links open.
 */
package tech.torvotec.neighborhood.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.TestServer;
import tech.torvotec.neighborhood.activities.home.MainActivity;
import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.Menu;
import tech.torvotec.neighborhood.utils.PreferenceUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Built anew in setUp; logIn types into this activity's form.
     */
    private ReplacementServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the launcher entry is the login screen, so the tests start where a user does.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private void logIn(String user, String password) {
        ((EditText) login.findViewById(R.id.input_userName)).setText(user);
        ((EditText) login.findViewById(R.id.input_pass)).setText(password);
        ((Button) login.findViewById(R.id.button_login)).performClick();
        // Settles so the server's answer and its toast are in place before the caller checks them.
        TestServer.settle();
    }

    @Test
    public void logsInFromTheLauncherToTheHomeScreen() {
        logIn(TestServer.OWNER, TestServer.OWNER_PASSWORD);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The api key the server issued to member 101 is the one the app keeps in its preferences.
        assertEquals(server.memberById(101).get("apikey").getAsString(), PreferenceUtility.getInstance(login).getData("apikey"));

        // The home screen is built from the Intent the login started, as it would be opened after
        // a login.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestServer.settle();
        assertEquals("Ravi Kulkarni", ((TextView) home.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("A 101", ((TextView) home.findViewById(R.id.desc)).getText().toString());
        assertEquals("Society: Sunrise Residency", ((TextView) home.findViewById(R.id.txtSocietyName)).getText().toString());
        GridView grid = home.findViewById(R.id.gridview);
        // Eleven tiles for this member's society.
        assertEquals(11, grid.getAdapter().getCount());
        // the society has intercom, so tile 2 is the intercom tile
        assertEquals("Intercom", ((Menu) grid.getAdapter().getItem(2)).getTitle());
    }

    @Test
    public void refusesEmptyOrWrongCredentials() {
        // The username is checked first and the password next, and only then is the server asked.
        logIn("", "secret");
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        logIn(TestServer.OWNER, "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        logIn(TestServer.OWNER, "wrong");
        assertEquals("Invalid mobile number or password.", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing, and the server issues no api key.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(server.memberById(101).has("apikey"));

        // With the server stopped the request fails, the generic error shows and the login screen
        // stays open.
        TestServer.stop();
        logIn(TestServer.OWNER, TestServer.OWNER_PASSWORD);
        assertEquals(login.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordAndLegalLinksOpenTheirPages() {
        // Forgot password opens the in-app WebViewActivity with the reset title and address as
        // extras, while the terms and privacy links hand their addresses to outside Intents.
        login.findViewById(R.id.for_pass).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(login.getString(R.string.reset_pass), web.getStringExtra(WebViewActivity.EXTRAS_TITLE));
        assertEquals(login.getString(R.string.reset_pass_url), web.getStringExtra(WebViewActivity.EXTRAS_URL));

        login.findViewById(R.id.term_of_service).performClick();
        assertEquals("https://www.service.example/terms", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://service.example/privacy-policy", privacy.getDataString());
    }
}
