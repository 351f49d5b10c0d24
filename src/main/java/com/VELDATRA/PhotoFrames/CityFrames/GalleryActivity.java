/*
 * Shows the images the media store indexes under a PhotoFrame folder as a pull-to-refresh grid of
 * thumbnails, loaded ten at a time. onCreate asks the media scanner to rescan the app folder and
 * starts the first getSdcardImages task, and each pull from the end starts another. Each task runs
 * loadImages off the UI thread to query one page at the current offset and append its paths,
 * titles and ids to three parallel lists. onPostExecute then updates the grid and advances offset
 * by 10. GalleryAdapter reads those lists to draw each thumbnail and opens the full file in a
 * viewer on tap.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryActivity extends ActionBarActivity {

	/**
	 * Set in onCreate to pull only from the end, so a pull asks for the next page rather than
	 * reloading from the start.
	 */
	PullToRefreshGridView lv_gridview;
	GalleryAdapter adapter;
	List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the current page's cursor; loadImages closes it in its finally block.
	 */
	Cursor imagecursor;
	int video_column_index;
	/**
	 * Row count of the page loaded last; onPostExecute uses it with offset to choose between
	 * attaching the adapter, notifying it, or showing the empty message.
	 */
	int count;
	/**
	 * Rows skipped by the next query; it starts at 0 and grows by 10 after every task, even one
	 * whose page was empty.
	 */
	int offset=0;
	TextView lblText;
	File directory;
	/**
	 * arr_title, arr_image and arr_path are parallel: index i of each describes the same image,
	 * and arr_image holds its media-store _ID as decimal text.
	 */
	ArrayList<String> arr_title = new ArrayList<String>();
	ArrayList<String> arr_size = new ArrayList<String>();
	ArrayList<String> arr_image = new ArrayList<String>();
	ArrayList<String> arr_path = new ArrayList<String>();
	Handler handler;
	ImageView btn_image;
	Button btn_close;
	RelativeLayout image_layout;
	public static ArrayList<Bitmap> arr_bm = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery);

		// The media scan broadcasts target this folder. The query in loadImages matches paths
		// containing "/PhotoFrame/".
		directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+getString(R.string.app_name));
		// refresh media scanner
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					// From API 19 one scan request is sent for the folder URI; older versions get
					// ACTION_MEDIA_MOUNTED for the folder instead.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(directory);
					mediaScanIntent.setData(contentUri);
					this.sendBroadcast(mediaScanIntent);
				} else { sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + directory))); }
				
		
		
		// The grid gets this adapter only in onPostExecute, once the first page has rows.
		adapter = new GalleryAdapter();
		lv_gridview = (PullToRefreshGridView) findViewById(R.id.lv_gridview);
		lv_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lblText = (TextView) findViewById(R.id.lbltext);
		btn_image = (ImageView) findViewById(R.id.btn_image);
		btn_close = (Button) findViewById(R.id.btn_close);
		image_layout = (RelativeLayout) findViewById(R.id.image_layout);

		ActionBar mActionbar = getSupportActionBar();
		mActionbar.setHomeButtonEnabled(true);
		mActionbar.setDisplayHomeAsUpEnabled(true);
		mActionbar.setTitle(Html
				.fromHtml("<font color=\"#ffffff\">" + getString(R.string.gallery) + "</font>"));
		Drawable d = getResources().getDrawable(R.drawable.ic_bottom_bar);
		mActionbar.setBackgroundDrawable(d);
		
		// Loads the first page, with offset still 0.
		new getSdcardImages().execute();

		lv_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Each pull starts a new task, and loadImages reads offset when it queries, so
				// this fetches the page after the last one loaded.
				new getSdcardImages().execute();
			}
		});
	}

	/**
	 * Loads one page: it blocks the screen with a spinner, runs loadImages in the background, then
	 * updates the grid on the UI thread.
	 */
	public class getSdcardImages extends AsyncTask<String, Void, Void> {
		String result;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// refresh media scanner
					if (android.os.Build.VERSION.SDK_INT >= 19) {
						// The scan request is sent again before every page, in the same way as in
						// onCreate.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(directory);
						mediaScanIntent.setData(contentUri);
						GalleryActivity.this.sendBroadcast(mediaScanIntent);
					} else { sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + directory))); }
					
			dialog = new ProgressDialog(GalleryActivity.this);
			dialog.setTitle("Loading Images");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Please wait...");
			// Not cancelable, so the spinner stays until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread. The page reaches the lists the adapter reads on the UI thread,
			// and the grid learns of it in onPostExecute.
			loadImages();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			// First page with rows (offset 0, count 5): show the grid and attach the adapter. Any
			// later page (offset 10): only notify, whether or not rows came back. First page empty
			// (offset 0, count 0): hide the grid and show the message.
			if (offset == 0 && count > 0) {
				if (count > 0) {
					lv_gridview.setVisibility(View.VISIBLE);
					lblText.setVisibility(View.GONE);
					lv_gridview.setAdapter(adapter);
				} 
			} else if (offset > 0) {
				if (count > 0) {
					lv_gridview.setVisibility(View.VISIBLE);
					lblText.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
					lv_gridview.setVisibility(View.GONE);
					lblText.setVisibility(View.VISIBLE);
					lblText.setText("No Images Found");
				}

			// Example with 23 matching images: pages at offsets 0, 10 and 20 return 10, 10 and 3
			// rows; offset is then 30, and further pulls return 0 rows and only notify.
			offset += 10;

			// Ends the pull indicator on every path.
			lv_gridview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds a new cell for each position from the parallel lists; int_id and bm are overwritten
	 * on every call.
	 */
	public class GalleryAdapter extends BaseAdapter {
		int int_id;
		Bitmap bm;

		@Override
		public int getCount() {
			// The three lists are appended together in one runnable, so arr_title's size matches
			// the others.
			return arr_title.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
						// convertView is not used, so every call inflates a fresh cell.
						v = getLayoutInflater().inflate(R.layout.customlist, null);
						ImageView iv_image = (ImageView) v.findViewById(R.id.thumb_image);
						
						// The id is parsed back from text, and its MINI_KIND thumbnail is scaled
						// to 150 by 150. Any exception, such as a thumbnail that cannot be
						// fetched, leaves the cell without an image.
						try {
					    	int_id=Integer.parseInt(arr_image.get(position));
					    	bm = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), int_id,MediaStore.Images.Thumbnails.MINI_KIND,null);
					    	iv_image.setImageBitmap(getResizedBitmap(bm,150, 150));
						} catch (Exception e) {
							e.getMessage();
						}
						
						iv_image.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(arr_path
										.get(position))), "image/*");
										startActivity(intent);
							}
						});
						// Registered again on every getView call. It hides image_layout.
						btn_close.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								
								image_layout.setVisibility(View.GONE);
								
							}
						});
						return v;
		}
}
	/**
	 * Appends one page of up to ten rows to the shared lists, on the UI thread. count is set to the
	 * number of rows in this page, so it is 0 past the last image.
	 */
	public void loadImages() {
		
		// The LIKE pattern wraps the path in % wildcards, so any path containing it matches,
		// subfolders included. For storage /storage/emulated/0 the pattern is
		// %/storage/emulated/0/PhotoFrame/%.
		String selection = MediaStore.Images.Media.DATA
				+ " like?";

		String[] selectionArgs = new String[] { "%"+Environment.getExternalStorageDirectory()+"/PhotoFrame/"+"%" };
		
        String[] proj = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.TITLE};
        // The sort string carries LIMIT and OFFSET, so the provider returns at most ten rows,
        // newest DATE_TAKEN first. With offset 20 these are rows 21 to 30.
        imagecursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT 10 OFFSET " + offset);
        // The page is gathered in local lists and handed to the UI thread in one runnable, so the
        // lists the adapter reads change only on the UI thread.
        final ArrayList<String> paths = new ArrayList<String>(), titles = new ArrayList<String>(), images = new ArrayList<String>();
        try {
            // If the query returned null, this throws NullPointerException, and the catch returns
            // with count still holding the previous page's value.
            count = imagecursor.getCount(); 
            if (imagecursor.moveToFirst()) {
                String str_name;
                String path;

                int int_id;

                do {

                    str_name=imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                    imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    int_id=imagecursor.getInt(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

							path=imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

					
							paths.add(path);
							titles.add(str_name);
							
							// The id is stored as text and parsed again in getView.
							images.add(""+int_id);

                } while (imagecursor.moveToNext());
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    arr_path.addAll(paths);
                    arr_title.addAll(titles);
                    arr_image.addAll(images);
                }
            });

        } catch (NullPointerException k) {
            // no cursor was returned by the query
            return;
        }
        finally {
        	// Closes the cursor on both the normal and the caught path; by then its rows are
        	// already copied into the local lists.
        	if (imagecursor != null) {
        		imagecursor.close();
        	}
        }
        
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes the activity; every item returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Takes height before width and scales each axis on its own, so aspect ratio is not kept. A
	 * 300 by 200 bitmap sized to 150 by 150 gets scaleWidth 0.5 and scaleHeight 0.75.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREATE A MATRIX FOR THE MANIPULATION
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);

	    // "RECREATE" THE NEW BITMAP
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	    return resizedBitmap;
	}

}
