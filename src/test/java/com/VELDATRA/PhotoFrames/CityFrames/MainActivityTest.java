/*
 * Walks the catalogue from a tap to an opened frame while counting how often the interstitial is
 * shown. The ad created in onCreate is swapped for a counting subclass and loaded. The first tap
 * should wait behind the loading view, open FrameActivity and show the ad once. A second tap soon
 * after should open TwoFrameActivity with no further show.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void catalogueOpensFramesBehindTheInterstitial() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final int[] shown = { 0 };
		// Swapped in after setup so every show from here on is counted; calling super.show keeps
		// the loaded flag in step.
		MainActivity.interstitalAd = new InterstitialAd(activity) {
			@Override
			public void show() {
				shown[0]++;
				super.show();
			}
		};
		MainActivity.requestNewInterstitial();
		ListView list = (ListView) activity.findViewById(R.id.lv_frames);
		assertEquals(2, list.getAdapter().getCount());
		View portrait = list.getChildAt(0).findViewById(R.id.flag);
		// Row 1's left frame is a landscape frame, so its thumbnail must be shorter than the
		// portrait one in row 0.
		assertTrue(list.getChildAt(1).findViewById(R.id.flag).getHeight() < portrait.getHeight());
		ShadowActivity shadow = shadowOf(activity);

		// A fresh ad and none shown yet: the loading view, then the frame and the ad after 3 s.
		portrait.performClick();
		assertEquals(View.VISIBLE, MainActivity.loading.getVisibility());
		assertNull(shadow.getNextStartedActivity());
		// Waits in real time past the 3 s delay; idling the main looper then runs what has come
		// due.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent frame = shadow.getNextStartedActivity();
		assertEquals(FrameActivity.class.getName(), frame.getComponent().getClassName());
		assertEquals("" + R.drawable.city_frame, frame.getStringExtra("id"));
		assertEquals(1, shown[0]);
		// show clears the loaded flag, so a loaded ad here means another one was requested after
		// the show.
		assertTrue(MainActivity.interstitalAd.isLoaded());
		assertEquals(View.GONE, MainActivity.loading.getVisibility());

		// Within 40 s the "_2xx" frame opens at once, without an ad.
		list.getChildAt(0).findViewById(R.id.flags).performClick();
		Intent two = shadow.getNextStartedActivity();
		assertEquals(TwoFrameActivity.class.getName(), two.getComponent().getClassName());
		assertEquals("" + R.drawable.city_frame_2xx, two.getStringExtra("id"));
		assertEquals(1, shown[0]);
	}
}
