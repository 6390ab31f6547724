package tech.torvotec.neighborhood;

import android.app.ActivityManager;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Application Robolectric creates for every test (robolectric.properties). Robolectric keeps
 * one class loader, so the library singletons the previous test's Application set are cleared,
 * the device is given memory to size Picasso's cache from, and then the real onCreate runs.
 */
public class TestNeighborhood extends Neighborhood {

    @Override
    public void onCreate() {
        setStatic(Picasso.class, "singleton", null);
        WorkManagerImpl.setDelegate(null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        FirebaseApp.clearInstancesForTest();
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        ((Map<?, ?>) getStatic(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 512L * 1024 * 1024;
        Shadows.shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryInfo(info);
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
