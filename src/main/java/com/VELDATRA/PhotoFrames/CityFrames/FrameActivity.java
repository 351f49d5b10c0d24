/*
 * Lets the user pick a photo from any app that returns an image, show it under a frame drawable,
 * sharpen it through sharptask or open TitleActivity, and save the composed frame area as a JPEG.
 * The views and bitmaps sit in static fields, so other screens reach them without a reference to
 * this activity. onCreate must run first to bind them, and it clears bitmaps left by an earlier
 * frame. pick, setPhoto and photo are the hooks TwoFrameActivity overrides to add a second slot.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.VELDATRA.PhotoFrames.CityFrames.effects.sharptask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One photo under the frame drawable whose id comes in the "id" extra. TitleActivity and
 * sharptask write into the static views and bitmaps.
 */
public class FrameActivity extends Activity {

	public static ImageView lv_image;
	public static ImageView lblText;
	public static TextView lblImageText;
	/**
	 * setPhoto puts the same bitmap in left_bmp and right_bmp; sharp_bmp is never set in this
	 * class.
	 */
	public static Bitmap tleft_bmp, tright_bmp, sharp_bmp, left_bmp, right_bmp;
	View frame_layout;
	/**
	 * Passed on as TitleActivity's "frame" extra and as sharptask's frame: "0" here, "1" in
	 * TwoFrameActivity.
	 */
	String frame = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_frame);
		frame_layout = findViewById(R.id.frame_layout);
		((ImageView) findViewById(R.id.frame)).setImageResource(Integer.parseInt(getIntent().getStringExtra("id")));
		lv_image = (ImageView) findViewById(R.id.lv_image);
		lblText = (ImageView) findViewById(R.id.lblText);
		lblImageText = (TextView) findViewById(R.id.lblImageText);
		// The statics outlive the screen: a new frame starts without a photo or a title.
		tleft_bmp = tright_bmp = sharp_bmp = left_bmp = right_bmp = null;
	}

	public void pick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 is sent, but onActivityResult does not check it, so any OK result with
		// data is treated as a picked image.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			try {
				// An unreadable Uri makes openInputStream throw FileNotFoundException, an
				// IOException, which is caught below. Data that decodeStream cannot decode gives
				// null, and that null still reaches setPhoto.
				setPhoto(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())));
			} catch (IOException e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	void setPhoto(Bitmap bmp) {
		left_bmp = right_bmp = bmp;
		lv_image.setImageBitmap(bmp);
	}

	Bitmap photo() {
		return left_bmp;
	}

	public void title(View v) {
		Intent intent = new Intent(this, TitleActivity.class);
		intent.putExtra("frame", frame);
		startActivity(intent);
	}

	public void sharpen(View v) {
		// Goes through photo() rather than left_bmp so TwoFrameActivity can hand over the slot
		// last tapped.
		if (photo() == null) {
			Toast.makeText(this, "Please select a photo.", Toast.LENGTH_SHORT).show();
		} else {
			// 11 with the kernel's -8 gives Factor 3.
			new sharptask(photo(), this, 11, Integer.parseInt(frame)).execute();
		}
	}

	/**
	 * Draws the frame area, photo, frame and title, into a JPEG in the folder GalleryActivity
	 * lists.
	 */
	public void save(View v) {
		// The frame area must be laid out first: a width or height of 0 makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(frame_layout.getWidth(), frame_layout.getHeight(), Bitmap.Config.ARGB_8888);
		frame_layout.draw(new Canvas(bmp));
		File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
		directory.mkdirs();
		// A millisecond timestamp keeps the names of separate saves apart.
		File file = new File(directory, "frame_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Asks the media scanner to index the file, so media store queries can list it.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
