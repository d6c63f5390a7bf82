/*
 * A full-screen activity with no title bar that shows the "prey" extra as centred 20sp white text
 * on a layout built in code. If the "gastric" extra gives a positive time in milliseconds, a timer
 * returns RESULT_OK with an intent holding an empty string under the key stored as "calhoun", then
 * finishes. It also writes the "serenity" value into "spaces", which supervisor's onResume accepts
 * as a reason to stay open after this screen.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ulagan extends Activity  {

	
	String message;
	String resultKey;
	long durationMillis;
	SharedPreferences prefs;
	Bundle extras;
	CountDownTimer timer;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		extras = getIntent().getExtras();
		if (extras == null) {
			durationMillis = 0;
			message = "";
		}else {
			// getLong gives 0 when "gastric" is missing, which means no timer and the screen stays
			// until the user leaves it.
			durationMillis = extras.getLong("gastric");
			message = extras.getString("prey");
		}
	
		prefs = getSharedPreferences("vishesh", 0);
		resultKey = prefs.getString("calhoun","");
		// Stores the "serenity" value as the marker that the calling screen checks when it
		// resumes.
		prefs.edit().putString("spaces",prefs.getString("serenity","")).apply();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout rl = new RelativeLayout(this);
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rl.setLayoutParams(lp);
		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.WHITE);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rl.addView(tv, lp);
		setContentView(rl);
		if (durationMillis > 0){
			// Interval and total are the same, so onFinish fires once after durationMillis.
			timer = new CountDownTimer(durationMillis, durationMillis) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					Intent i = new Intent();
					// Only the key carries meaning; its value is always an empty string.
					i.putExtra(resultKey,"");
					setResult(RESULT_OK, i);
					ulagan.this.finish();
				}
			}.start();
		}
		
	
	}

	@Override
	protected void onDestroy() {
		if (timer != null) timer.cancel();
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	
}
