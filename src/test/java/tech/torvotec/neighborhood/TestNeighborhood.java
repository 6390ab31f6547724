/*
 * Resets static state that Picasso, WorkManager, Firebase, FileProvider and JobIntentService keep
 * between Robolectric tests, then runs the app's own start-up. getStatic and setStatic reach
 * static fields by name and turn any lookup or access failure into an IllegalStateException naming
 * class and field.
 */
package tech.torvotec.neighborhood;

import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Application Robolectric creates for every test (robolectric.properties). Robolectric keeps
 * one class loader, so the library singletons the previous test's Application set are cleared,
 * and then the real onCreate runs.
 */
public class TestNeighborhood extends Neighborhood {

    @Override
    public void onCreate() {
        // With the singleton null, Picasso.with builds a fresh instance for this test's
        // Application.
        setStatic(Picasso.class, "singleton", null);
        WorkManagerImpl.setDelegate(null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        // Removes every FirebaseApp, so the isEmpty check in Utility.getToken initializes Firebase
        // again.
        FirebaseApp.clearInstancesForTest();
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        ((Map<?, ?>) getStatic(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        // Runs last, so the app's onCreate never sees the previous test's instances.
        super.onCreate();
    }

    private static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }
}
