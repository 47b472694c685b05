/*
 * Prepares the app before its first real screen, then opens AgreementActivity and closes the
 * splash. From Android 10 on, InitTask starts at once; below that, it starts only once storage and
 * internet permissions are granted, either already or through onRequestPermissionsResult. InitTask
 * refreshes Global data when online, creates the storage folders and stores the screen size in
 * AppConfig. Later screens read these values: SelectStickerPackActivity sizes pack images from
 * AppConfig.screenWidth.
 */
package com.fenveno.lovebirdsinstadp;

import core.AppFileUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import styleables.AppConfig;

import util.AdHelper;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Activity {
	/**
	 * Set only by createDirectories below Android 10; from Android 10 on both stay null.
	 */
	public String appDir;
	public String publicDir;
	/**
	 * Created in onCreate before any InitTask starts, because doInBackground reads it on a worker
	 * thread.
	 */
	AdHelper networkHelper = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		networkHelper = new AdHelper(this);
		try {
			//From Android 10 on no storage permission is requested
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				////////////Loading Data in Background/////////
				InitTask task = new InitTask();
				// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of
				// queueing it on the default serial executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				if(!hasPermissions()){ //Request permissions
					// No task starts on this path; setup continues only when the permission answer
					// reaches onRequestPermissionsResult.
					requestPermissions();
				}else{
					////Loading Data in Background
					InitTask task = new InitTask();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);

		}
	}

	//Requesting For Permission to Access External Storage
	private void requestPermissions(){
		//Requesting Permission
		ActivityCompat.requestPermissions(this,
				new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.INTERNET
				}
				, 1);
	}
	//Checking Whether Permission is granted or not
	public boolean hasPermissions() {
		int readResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int internetResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);

		return readResult == PackageManager.PERMISSION_GRANTED
				&& writeResult == PackageManager.PERMISSION_GRANTED && internetResult == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request code 1 matches requestPermissions, and the results follow the request order:
		// read, write, internet. An empty result does nothing; any denial closes the splash, as
		// setup cannot run without storage there, and the next start asks again.
		if (requestCode == 1) {
			if(grantResults.length > 0) {
				boolean readAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
				boolean writeAccepted = grantResults[1]==PackageManager.PERMISSION_GRANTED;
				boolean internet = grantResults[2]==PackageManager.PERMISSION_GRANTED;

				if(readAccepted && writeAccepted && internet){
					//Background work
					InitTask task = new InitTask();
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else{
					finish();
				}
			}
		}
	}

	//Storing Data in Background
	private class InitTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Offline, the refresh and AppFileUtils.init are skipped, but the folders and
				// screen size are still set up below.
				if (networkHelper.isOnline()) {
					Global.refreshIfStale(getPackageName());
					AppFileUtils.init();
				}
				/////////////Check / Create Folders
				createDirectories();
				// Store the screen size
				DisplayMetrics metrics = new DisplayMetrics();
				// Width and height are in pixels. For example, a 1080 px wide screen gives
				// screenWidth 1080 and frameSize 1080, and SelectStickerPackActivity then uses
				// 1080/4 = 270 for its pack images.
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				AppConfig.screenHeight = metrics.heightPixels;
				AppConfig.screenWidth = metrics.widthPixels;
				// The editors' canvas is a square as wide as the screen.
				AppConfig.frameSize = metrics.widthPixels;

			} catch(Exception e) { e.printStackTrace();
				// The exception is recorded and swallowed, so onPostExecute still runs and the app
				// moves on even if setup failed partway.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the main thread after doInBackground returns, whether setup succeeded or
			// not.
			Intent agreementActivityIntent = new Intent(SplashActivity.this, AgreementActivity.class);
			SplashActivity.this.startActivity(agreementActivityIntent);
			SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			// Finishing removes the splash, so going back from AgreementActivity does not return
			// here.
			finish();
		}
	}
	//Creating Folders
	private void createDirectories(){
		// From Android 10 on no folders are made here, matching onCreate, which asks for no
		// storage permission there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			publicDir = Environment.getExternalStorageDirectory().toString() + "/" + this.getResources().getString(R.string.media_dir);
			// The external root and media_data_dir are joined with no separator added, unlike
			// publicDir above, which adds "/".
			appDir = Environment.getExternalStorageDirectory().toString() + this.getResources().getString(R.string.media_data_dir) + getPackageName();
			File folderApp = new File(appDir);
			if (!folderApp.isDirectory()) {
				folderApp.mkdirs();
			}
			// The leading dot follows the same pattern as the per-pack sticker folders, which are
			// Global.downloadDir + "/." + packId.
			File folderHiddenApp = new File(appDir + "/." + this.getResources().getString(R.string.dir_hidden_app));
			if (!folderHiddenApp.isDirectory()) {
				folderHiddenApp.mkdirs();
			}
			File folder = new File(publicDir);
			if (!folder.isDirectory()) {
				folder.mkdirs();
			}
		}
	}
}
