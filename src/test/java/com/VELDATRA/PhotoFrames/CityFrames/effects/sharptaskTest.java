/*
 * Runs sharptask's doInBackground directly on a 7 by 3 bitmap with a vertical edge between columns
 * 3 and 4, then checks single pixels of the result against hand-worked values.
 */
package com.VELDATRA.PhotoFrames.CityFrames.effects;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class sharptaskTest {

	/** Four half-transparent grey columns of low, then three of high, sharpened with sharpness 11. */
	static Bitmap sharpenEdge(int low, int high) {
		Bitmap bitmap = Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 7; x++) {
				int v = x < 4 ? low : high;
				// Alpha 128 shows whether each pixel keeps its own alpha.
				bitmap.setPixel(x, y, Color.argb(128, v, v, v));
			}
		}
		return new sharptask(bitmap, RuntimeEnvironment.getApplication(), 11, 2).doInBackground();
	}

	@Test
	public void sharpenKeepsFlatAreasAndRaisesEdges() {
		// (11 * v - 2 * (sum of the four edge neighbours)) / 3
		Bitmap result = sharpenEdge(100, 150);
		// A flat pixel keeps its value: 11 * 100 - 2 * 400 = 300, and 300 / 3 = 100.
		assertEquals(Color.argb(128, 100, 100, 100), result.getPixel(2, 1));
		// On the dark side, 1100 - 2 * 450 = 200, and 200 / 3 truncates to 66. On the light side,
		// 1650 - 2 * 550 = 550, and 550 / 3 truncates to 183.
		assertEquals(Color.argb(128, 66, 66, 66), result.getPixel(3, 1));
		assertEquals(Color.argb(128, 183, 183, 183), result.getPixel(4, 1));
		assertEquals(Color.argb(128, 150, 150, 150), result.getPixel(5, 1));
		// The top row is expected to keep its original value.
		assertEquals(Color.argb(128, 100, 100, 100), result.getPixel(3, 0));
		// A stronger edge is clamped to 0 and 255.
		result = sharpenEdge(50, 200);
		// 550 - 2 * 350 = -150 clamps to 0; next to it, 2200 - 2 * 650 = 900, and 900 / 3 = 300
		// clamps to 255.
		assertEquals(Color.argb(128, 0, 0, 0), result.getPixel(3, 1));
		assertEquals(Color.argb(128, 255, 255, 255), result.getPixel(4, 1));
	}
}
