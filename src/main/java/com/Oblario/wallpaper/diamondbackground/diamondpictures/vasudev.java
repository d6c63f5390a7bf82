/*
 * An activity that shows eight image tiles from the "gill" layout, each with a label from its own
 * preference key and a shared caption from "tout". Tapping a tile passes a package name, also read
 * from preferences, to taksa, which opens it in the app named by "climbing" if possible and
 * otherwise through the fallback link. On creation it writes its own "spaces" marker and may call
 * AdManager's display routine when thresholds parsed by AdParams from the "slot4Id" field
 * allow. The options menu shares a link to this app.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class vasudev extends Activity{
	
	SharedPreferences prefs;
	String lifetimePref;
	String viewUriPrefix; 
	String incrementsPref;
	String marketUrlPrefix;
	String rentedPrefix;
	String casualtiesPref;
	String targetPackage;
	String emptyDefault;
	String shareType;
	String signedPref;
	SharedPreferences.Editor editor;
	
	/**
	 * Closes this screen; it has the public signature used by a layout onClick attribute.
	 */
	public void exits(View view) {
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gill);
		((Button) findViewById(R.id.hardwood))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();

					}
				});

		// All keys and prefixes come from the same "vishesh" preferences that supervisor reads.
		prefs = getSharedPreferences("vishesh", 0);
		emptyDefault= "";
		lifetimePref = prefs.getString("lifetime", emptyDefault);
		incrementsPref = prefs.getString("increments", emptyDefault);
		viewUriPrefix = prefs.getString("pictured", emptyDefault);
		marketUrlPrefix = prefs.getString("widow", emptyDefault);
		rentedPrefix = prefs.getString("rented", emptyDefault);
		casualtiesPref = prefs.getString("casualties", emptyDefault);
		targetPackage = prefs.getString("climbing", emptyDefault);
		shareType = prefs.getString("gadgets", emptyDefault);
		signedPref = prefs.getString("signed", emptyDefault);
		// On return to supervisor this marker is compared there; unless lifetimePref equals one of
		// the values supervisor accepts, supervisor finishes.
		getSharedPreferences("vishesh", 0).edit().putString("spaces",lifetimePref).apply();
		((TextView) findViewById(R.id.activism)).setText(prefs.getString(
				"exporting", emptyDefault));
		((TextView) findViewById(R.id.ashlee)).setText(prefs.getString(
				"indies", emptyDefault));
		ImageView haadiyaupt = (ImageView) findViewById(R.id.haadiya);
		((TextView) findViewById(R.id.thru)).setText(prefs.getString(
				"tout", emptyDefault));

		// Each tile repeats one pattern: a label from its own key, a caption from "tout", and a
		// click that reads the package name from a separate key at click time; a missing key gives
		// an empty name.
		haadiyaupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"weights", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.merrill)).setText(prefs.getString(
				"prospect", emptyDefault));
		ImageView sentupt = (ImageView) findViewById(R.id.sent);
		((TextView) findViewById(R.id.slider)).setText(prefs.getString(
				"tout", emptyDefault));

		sentupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"tennis", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.seas)).setText(prefs.getString(
				"dollar", emptyDefault));
		ImageView hotjobsupt = (ImageView) findViewById(R.id.hotjobs);
		((TextView) findViewById(R.id.ajamil)).setText(prefs.getString(
				"tout", emptyDefault));

		hotjobsupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"nose", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.signal)).setText(prefs.getString(
				"paramananda", emptyDefault));
		ImageView bhooshitupt = (ImageView) findViewById(R.id.bhooshit);
		((TextView) findViewById(R.id.sabarinathan)).setText(prefs.getString(
				"tout", emptyDefault));

		bhooshitupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"loren", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.scaling)).setText(prefs.getString(
				"counselor", emptyDefault));
		ImageView reductionsupt = (ImageView) findViewById(R.id.reductions);
		((TextView) findViewById(R.id.quarry)).setText(prefs.getString(
				"tout", emptyDefault));

		reductionsupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"indicative", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.acceptance)).setText(prefs.getString(
				"schooling", emptyDefault));
		ImageView olympicupt = (ImageView) findViewById(R.id.olympic);
		((TextView) findViewById(R.id.tolerance)).setText(prefs.getString(
				"tout", emptyDefault));

		olympicupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"forrester", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.denim)).setText(prefs.getString(
				"fridge", emptyDefault));
		ImageView levitrastamp = (ImageView) findViewById(R.id.levitra);
		((TextView) findViewById(R.id.sterile)).setText(prefs.getString(
				"tout", emptyDefault));

		levitrastamp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"yajnesh", emptyDefault));
			}
		});
		((TextView) findViewById(R.id.corp)).setText(prefs.getString(
				"harshavardhan", emptyDefault));
		ImageView succeedupt = (ImageView) findViewById(R.id.succeed);
		((TextView) findViewById(R.id.machining)).setText(prefs.getString(
				"tout", emptyDefault));

		succeedupt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				taksa(vasudev.this,prefs.getString(
						"toolbox", emptyDefault));
			}
		});
		

		((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color
				.rgb(0, 0, 0));
		Gson objGsonp = new Gson();
		// As in supervisor, "mudita" must hold a JSON object, or objData is null.
		AdConfig objData = objGsonp.fromJson(prefs.getString("mudita", emptyDefault), com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig.class);
		if(objData.slot4Id == null) {
			objData.slot4Id = "";
		}

		AdManager.init(this);
		AdParams incRad = new AdParams(objData.slot4Id);

		// The display routine runs only when all five tests pass for incrementsPref: both counts
		// below their thresholds, no handoff counted, "snapshots" true and shouldShowAd true.
		if (AdManager.getShadeCount(this, incrementsPref) < incRad.count && AdManager.getArtsCount(this, incrementsPref) < incRad.modulus && prefs.getLong("registered", 0) < 1 && prefs.getBoolean("snapshots", false) && AdManager.shouldShowAd(this, incrementsPref, incRad.threshold, incRad.frequency, incRad.limit))
		{
			AdManager.setAdType(incRad.adType);
			AdManager.loadAd(incRad.adTag, this, incRad.delay, incrementsPref);
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chances, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_share:
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			// The shared text is the fallback prefix joined with this app's package name, and the
			// MIME type comes from the "gadgets" preference.
			sharingIntent.putExtra(Intent.EXTRA_TEXT,(marketUrlPrefix + getPackageName()));
			sharingIntent.setType(shareType);
			startActivity(sharingIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}



	// Opens the link for pkg in the app named by "climbing" if it can handle it, otherwise through the fallback link
	public void taksa(Context ctx, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUriPrefix
				+ pkg));
		boolean bFound = false;

		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : resInfo) {
			if (info.activityInfo.applicationInfo.packageName
					.equals(targetPackage)) {

				ComponentName name = new ComponentName(
						info.activityInfo.applicationInfo.packageName,
						info.activityInfo.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(name);
				ctx.startActivity(intent);
				bFound = true;
				break;

			}
		}

		if (!bFound) {

			ctx.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(marketUrlPrefix + pkg)));

		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to AdManager.handleActivityResult, without calling super.
		AdManager.handleActivityResult(requestCode, resultCode, data);
	}

}
