package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenveno.lovebirdsinstadp.R;
import com.fenveno.lovebirdsinstadp.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.CatalogueServer;

/**
 * Stands in for the device when the app is started: the start command of the README
 * (mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false). Robolectric creates the
 * application (Global) from the manifest as Android does; this starts the catalogue server, launches
 * SplashActivity as the launcher would, runs the main thread until the splash starts the next
 * screen, shows that screen, draws its window into target/start-screen.png and prints the path.
 * Not named *Test, so the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CatalogueServer server = new CatalogueServer(Uri.parse(context.getString(R.string.server_url)).getPort());
        server.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(context, SplashActivity.class);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            long end = System.currentTimeMillis() + 30000;
            while (shadowOf(splash).peekNextStartedActivity() == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the splash started no screen");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View window = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + screenClass.getSimpleName() + "; screen saved to " + file);
        } finally {
            server.stop();
        }
    }
}
