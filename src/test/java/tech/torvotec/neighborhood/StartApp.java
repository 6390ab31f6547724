package tech.torvotec.neighborhood;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (not part of the test suite; run it by name):
 * {@code mvn -B -q test -Dtest=StartApp [-Dstart.mobile=9876543211 -Dstart.password=tenant123]}.
 * It starts the replacement server on loopback, launches the manifest's launcher activity as the
 * device would, prints the screen, logs in with a seeded member (the owner unless told) and prints
 * the screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + TestServer.start().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);

        String mobile = System.getProperty("start.mobile", TestServer.OWNER);
        String password = System.getProperty("start.password", TestServer.OWNER_PASSWORD);
        System.out.println("\nLogging in as " + mobile + " ...");
        ((EditText) screen.findViewById(R.id.input_userName)).setText(mobile);
        ((EditText) screen.findViewById(R.id.input_pass)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
        TestServer.settle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            open(next);
        }
    }

    /** Starts the activity the intent names, waits for its start-up calls and prints it. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.settle();
        System.out.println("\n=== " + type.getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    /** The visible texts of a view tree; list and grid rows one a line; the drawer marked. */
    private static void print(View view, String indent) {
        // a closed drawer is laid out invisible; it is printed all the same
        if (view.getVisibility() != View.VISIBLE && view.getId() != R.id.drawerPane) {
            return;
        }
        if (view.getId() == R.id.drawerPane) {
            System.out.println(indent + "--- menu drawer ---");
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println(indent + "(carousel of " + ((ViewPager) view).getAdapter().getCount() + " images)");
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getAdapter().getView(i, null, list), row);
                System.out.println(indent + "[" + i + "]" + row);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView) {
            StringBuilder line = new StringBuilder();
            texts(view, line);
            if (line.length() > 0) {
                System.out.println(indent + line.toString().trim());
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append(" [").append(edit.getHint()).append(": ").append(edit.getText()).append("]");
        } else if (view instanceof CompoundButton) {
            CompoundButton toggle = (CompoundButton) view;
            out.append(" (").append(toggle.getText()).append(": ").append(toggle.isChecked() ? "on" : "off").append(")");
        } else if (view instanceof Button) {
            out.append(" (").append(((Button) view).getText()).append(")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" ").append(((TextView) view).getText());
        }
    }
}
