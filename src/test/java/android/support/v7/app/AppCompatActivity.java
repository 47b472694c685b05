package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, not
 * served by Maven Central), the superclass of uCrop 2.2.0's UCropActivity. UCrop.getIntent names
 * UCropActivity's class, which loads only when its superclass is there; the crop screen itself
 * is not run in the tests (they hand back its result), so no member is needed.
 */
public class AppCompatActivity extends Activity {
}
