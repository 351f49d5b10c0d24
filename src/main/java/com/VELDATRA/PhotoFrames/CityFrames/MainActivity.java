/*
 * Builds the frame catalogue by pairing frame resource ids into the rows of an ImageAdapter list.
 * It also creates one interstitial ad and requests it when the screen starts. The ad, its
 * last-shown time, the first-show flag and the loading view are static, so they outlive this
 * activity.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.VELDATRA.PhotoFrames.CityFrames.adapter.ImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The frame catalogue, two frames a row. ImageAdapter reads the interstitial state kept here.
 */
public class MainActivity extends Activity {

	public static InterstitialAd interstitalAd;
	public static long lastTimeDisplayedInterstitial;
	public static boolean firstTimeAdDisplayed;
	public static View loading;
	/**
	 * Frames in pairs, one row each. An entry name holding "_2xx" opens TwoFrameActivity and one
	 * holding "landscape" gets a shorter thumbnail.
	 */
	int[] frames = { R.drawable.city_frame, R.drawable.city_frame_2xx,
			R.drawable.city_landscape, R.drawable.city_landscape_2xx };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		loading = findViewById(R.id.loading);
		interstitalAd = new InterstitialAd(this);
		requestNewInterstitial();

		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Steps two at a time, so frames needs an even length or frames[i + 1] overruns; 4 entries
		// give 2 rows.
		for (int i = 0; i < frames.length; i += 2) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Ids go in as decimal strings under "flag" and "flags", so whoever reads the map must
			// parse them back.
			map.put("flag", "" + frames[i]);
			map.put("flags", "" + frames[i + 1]);
			list.add(map);
		}
		((ListView) findViewById(R.id.lv_frames)).setAdapter(new ImageAdapter(this, list));
	}

	/**
	 * Static and reads the static ad, so calling it before any MainActivity has been created
	 * throws a NullPointerException.
	 */
	public static void requestNewInterstitial() {
		interstitalAd.loadAd(new AdRequest.Builder().build());
	}

	public void gallery(View v) {
		startActivity(new Intent(this, GalleryActivity.class));
	}
}
