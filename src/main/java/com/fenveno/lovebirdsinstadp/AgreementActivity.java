package com.fenveno.lovebirdsinstadp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import core.AppFileUtils;

/**
 * The screen after the splash and the one place that starts the rest: a short agreement, the
 * frame and background categories, the saved images, and on Back the exit screen.
 */
public class AgreementActivity extends Activity {
    static final int REQUEST_EXIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.frames_button).setOnClickListener(v -> openCategories(0));
        findViewById(R.id.backgrounds_button).setOnClickListener(v -> openCategories(1));
        findViewById(R.id.creations_button).setOnClickListener(v -> startActivity(new Intent(this, ViewFilesActivity.class)));
    }

    /** CategoryActivity lists the categories of the stored frame type: 0 frames, 1 backgrounds. */
    private void openCategories(int frameType) {
        AppFileUtils.setPreference(AppFileUtils.KEY_FRAME_TYPE, frameType, this);
        startActivity(new Intent(this, CategoryActivity.class));
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    /** ExitActivity answers RESULT_OK either way: "code" "11" confirms the exit, "12" stays. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXIT && data != null && "11".equals(data.getStringExtra("code"))) {
            finish();
        }
    }
}
