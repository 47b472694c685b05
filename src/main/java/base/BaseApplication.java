package base;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.fenveno.lovebirdsinstadp.R;

/**
 * The Application that Global extends: it keeps the application context for the static helpers
 * that have none of their own, and creates the notification channel that pushed messages are
 * posted on (from Android 8 a notification on a missing channel is dropped).
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    getString(R.string.app_name_channel), getString(R.string.app_name_channel), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static Context getContext() {
        return context;
    }
}
