/*
 * Drives FrameActivity and TwoFrameActivity under Robolectric through their own buttons and photo
 * slots. Each test opens a screen with a frame id and answers the image picker with a small PNG
 * written to a temporary folder. It then checks the static views and bitmaps that the screens
 * share. Sharpening runs on the test thread, and its result is delivered by idling the main
 * looper. TitleActivityTest reuses the open and button helpers.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NATIVE graphics gives bitmaps real pixels, so PNG and JPEG round trips and sharpening produce
 * values the tests can check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void runTasksAtOnce() {
		// Runs each AsyncTask body at once on the calling thread; anything posted to the main
		// looper still waits for an idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends FrameActivity> T open(Class<T> screen, int frame) {
		// The id goes in as a string because FrameActivity reads its "id" extra with
		// Integer.parseInt.
		return Robolectric.buildActivity(screen, new Intent().putExtra("id", "" + frame)).setup().get();
	}

	/** Title, Sharpen and Save, under the frame area. */
	static View button(FrameActivity activity, int index) {
		// Relies on the layout: the frame area's parent holds the button row as its second child,
		// with index 0 for Title, 1 for Sharpen and 2 for Save.
		return ((ViewGroup) ((ViewGroup) activity.frame_layout.getParent()).getChildAt(1)).getChildAt(index);
	}

	/** Taps a photo slot and answers the picker with an image file: dark left half, light right half. */
	Bitmap pick(Activity activity, View slot) throws IOException {
		// Columns 0 to 3 are grey 50 and columns 4 to 7 are grey 200, which puts an edge between
		// columns 3 and 4.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 200, 200));
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 4; x++) {
				photo.setPixel(x, y, Color.rgb(50, 50, 50));
			}
		}
		File file = folder.newFile();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the decoded photo still reads exactly 50 at (0, 0).
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The slot's own click must start the picker, as the two asserts below check.
		slot.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
		assertEquals("image/*", intent.getType());
		// Feeds the file Uri back through onActivityResult, which decodes it into the slot.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return ((BitmapDrawable) ((ImageView) slot).getDrawable()).getBitmap();
	}

	@Test
	public void pickedPhotoShowsUnderTheFrame() throws IOException {
		FrameActivity activity = open(FrameActivity.class, R.drawable.city_frame);
		assertNotNull(((ImageView) activity.findViewById(R.id.frame)).getDrawable());
		Bitmap shown = pick(activity, FrameActivity.lv_image);
		assertSame(FrameActivity.left_bmp, shown);
		assertEquals(Color.rgb(50, 50, 50), shown.getPixel(0, 0));
	}

	@Test
	public void sharpenReplacesThePhoto() throws IOException {
		FrameActivity activity = open(FrameActivity.class, R.drawable.city_frame);
		Bitmap photo = pick(activity, FrameActivity.lv_image);
		button(activity, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap sharp = ((BitmapDrawable) FrameActivity.lv_image.getDrawable()).getBitmap();
		assertSame(FrameActivity.sharp_bmp, sharp);
		assertSame(FrameActivity.left_bmp, sharp);
		// Pixel (4, 4) is the first light pixel at the edge. With Factor 3 it becomes (11 * 200 -
		// 2 * (50 + 200 + 200 + 200)) / 3 = 300, clamped to 255, so it no longer matches the
		// picked 200.
		assertNotEquals(photo.getPixel(4, 4), sharp.getPixel(4, 4));
	}

	@Test
	public void sharpenWithoutPhotoAsksForOne() {
		FrameActivity activity = open(FrameActivity.class, R.drawable.city_frame);
		button(activity, 1).performClick();
		assertEquals("Please select a photo.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoFrameSharpensOnlyTheSlotLastTapped() throws IOException {
		TwoFrameActivity activity = open(TwoFrameActivity.class, R.drawable.city_frame_2xx);
		Bitmap photo = pick(activity, TwoFrameActivity.lv_image_1);
		// Tapping lv_image_1 set tim to 1, so setPhoto filled image2 and photo() returns it for
		// the sharpen.
		assertEquals(1, TwoFrameActivity.tim);
		assertSame(TwoFrameActivity.image2, photo);
		button(activity, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(TwoFrameActivity.image2, ((BitmapDrawable) TwoFrameActivity.lv_image_1.getDrawable()).getBitmap());
		// image2 now holds the sharpened bitmap rather than the picked one.
		assertNotEquals(photo, TwoFrameActivity.image2);
		assertNull(TwoFrameActivity.image1);
		// The first slot was never picked, so both its bitmap and its view stay empty.
		assertNull(TwoFrameActivity.lv_image.getDrawable());
	}

	@Test
	public void saveWritesJpegIntoPhotoFrameFolder() throws IOException {
		FrameActivity activity = open(FrameActivity.class, R.drawable.city_frame);
		pick(activity, FrameActivity.lv_image);
		button(activity, 2).performClick();
		// The folder is named by app_name, which this test expects to be "PhotoFrame"; exactly one
		// timestamped file must be there.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoFrame").listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		// The JPEG is a snapshot of the frame area, so its width matches the area's width.
		assertEquals(activity.frame_layout.getWidth(), jpeg.getWidth());
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		assertEquals("Saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}
}
