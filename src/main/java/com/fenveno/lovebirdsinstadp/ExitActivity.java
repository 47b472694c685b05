/*
 * Confirms leaving the app and reports the choice to the caller as a result. Both the yes button
 * and back finish with RESULT_OK and a code extra, "11" for yes and "12" for back, and then fade
 * out. Online, a two-column grid shows the apps in Global.appList, loaded from Global.database
 * when the list is empty; offline, the grid area is hidden. The developer text opens the store
 * developer page for the developerID resource.
 */
package com.fenveno.lovebirdsinstadp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import styleables.AppConfig;
import common.GridAdapter;

import util.AdHelper;

public class ExitActivity extends Activity {

    /**
     * Created in onCreate and read once there to choose between showing the grid and hiding it.
     */
    AdHelper networkChecker;

    private static RecyclerView gridRecyclerView;
    private static RecyclerView.Adapter gridAdapter;
    int iconSize;

    private void onNavigationBack(View view) {
        onBackPressed();
    }

    /**
     * RESULT_OK is set on both ways out, so only the code extra tells yes from back.
     */
    private void onAcceptClick(View view) {
        Intent i = new Intent();
        i.putExtra("code", "11");
        setResult(RESULT_OK, i);
        finish();
        try {
            // The fade replaces the default close animation; it comes right after finish, where
            // the platform applies it.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Opens a view intent for the store developer listing; a failure, such as no app to handle it,
     * is caught and recorded.
     */
    private void openDeveloperPage(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developerID)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setupGrid() {
        try {
            // The icon size is the screen width divided by 2.4, truncated. For example, 1080 gives
            // 450, which is passed to GridAdapter.
            iconSize = (int) (AppConfig.screenWidth / 2.4);
            gridRecyclerView = findViewById(R.id.grid_recycler_view);
            gridRecyclerView.setHasFixedSize(true);
            gridRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // Two columns per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            gridRecyclerView.setLayoutManager(gridLayoutManager);
            // The adapter gets Global.appList itself, the list that onCreate has just filled.
            gridAdapter = new GridAdapter(Global.appList, this, iconSize);
            gridRecyclerView.setAdapter(gridAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called: finishing here with code 12 replaces the default back handling, and the
     * toolbar's navigation button also comes here.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("code", "12");
        setResult(RESULT_OK, i);
        finish();
        try {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);

        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        topAppBar.setNavigationOnClickListener(v -> onNavigationBack(v));
        topAppBar.setTitle(getResources().getString(R.string.exit));
        topAppBar.setSubtitle(getResources().getString(R.string.are_you_sure_you_want_to_exit));

        networkChecker = new AdHelper(this);
        if (networkChecker.isOnline()) {
            // A null list becomes empty first, so the next check loads it from the database; if
            // the database gives null or nothing, no grid is set up.
            if (Global.appList == null)
                Global.appList = new ArrayList<>();
            if (Global.appList != null && Global.appList.size() <= 0) {
                Global.appList = Global.database.getApps();
            }
            if (Global.appList != null && Global.appList.size() > 0) {
                setupGrid();
            }
        } else
            findViewById(R.id.grid_view_layout).setVisibility(View.GONE);

        // The yes button gets the scale animation.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        findViewById(R.id.yes_button).setAnimation(anim);

        findViewById(R.id.yes_button).setOnClickListener(v -> onAcceptClick(v));
        findViewById(R.id.developer_text).setOnClickListener(v -> openDeveloperPage(v));
    }

    @Override
    protected void onDestroy() {
        // The static grid and its adapter would otherwise keep this finished activity alive.
        gridRecyclerView = null;
        gridAdapter = null;
        super.onDestroy();
    }

}
