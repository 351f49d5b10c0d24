/*
 * Checks GalleryActivity against a content provider registered under the media authority and
 * filled with rows carrying MediaStore image columns. Images under the PhotoFrame folder should
 * come newest first by date taken: ten at first, then the rest after a pull-up gesture at the
 * grid's end. A file outside that folder is left out, and an empty table shows the no-images
 * label. The main looper is idled after opening and after each gesture so loading has finished
 * before the asserts.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/** The host's media provider: one in-memory table, queried as the caller asks. */
	public static class MediaProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so each provider instance starts empty.
			db = SQLiteDatabase.create(null);
			// The column names match MediaStore's image columns, so the activity's projection and
			// sort order can name them as they stand.
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, datetaken INTEGER, title TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The Uri is ignored, and projection, selection and sort order pass straight to
			// SQLite, so the activity's own filter and ordering decide the result.
			return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("images", null, values);
			// Returns the given Uri rather than a row Uri; addImage does not use the return value.
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	MediaProvider media;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the provider under "media", the authority MediaStore Uris use, so the
		// activity's queries reach this table.
		media = Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	void addImage(String path, long taken) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.TITLE, new File(path).getName());
		// DATE_TAKEN sets the order: a larger value counts as newer.
		values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	GalleryActivity open() {
		GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Scrolls the grid to its end and drags it up as a finger would. */
	static void pullUp(GalleryActivity activity) {
		GridView grid = activity.lv_gridview.getRefreshableView();
		// Selecting the last item puts the grid at its end, where a pull-up can begin.
		grid.setSelection(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float x = grid.getWidth() / 2, y = grid.getHeight() - 10;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The finger moves up 400 pixels in total over three moves, then lifts at that spot.
		float[] ys = { y, y - 50, y - 60, y - 400, y - 400 };
		for (int i = 0; i < actions.length; i++) {
			// Events are 20 ms apart and go to the refreshable wrapper, so it sees the whole drag.
			activity.lv_gridview.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], x, ys[i], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTenNewestFramesThenTheRestOnPull() {
		String folder = Environment.getExternalStorageDirectory() + "/PhotoFrame/";
		for (int i = 1; i <= 12; i++) {
			// frame_1 to frame_12 are taken at times 1 to 12, which makes frame_12 the newest and
			// frame_1 the oldest.
			addImage(folder + "frame_" + i + ".jpg", i);
		}
		// This is the newest image of all, but it lies outside the folder, so it must not appear.
		addImage(Environment.getExternalStorageDirectory() + "/DCIM/other.jpg", 99);
		GalleryActivity activity = open();
		GridView grid = activity.lv_gridview.getRefreshableView();
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals(folder + "frame_12.jpg", activity.arr_path.get(0));
		assertEquals(View.GONE, activity.findViewById(R.id.lbltext).getVisibility());

		// Tapping the first cell should open the newest image in a viewer by its file Uri.
		grid.getChildAt(0).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(folder + "frame_12.jpg")), view.getData());
		assertEquals("image/*", view.getType());

		// The first pull loads the remaining two images, ending with the oldest.
		pullUp(activity);
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals(folder + "frame_1.jpg", activity.arr_path.get(11));
		// With nothing left, another pull adds no items.
		pullUp(activity);
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void noFramesSaysSo() {
		GalleryActivity activity = open();
		TextView label = (TextView) activity.findViewById(R.id.lbltext);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("No Images Found", label.getText().toString());
	}
}
