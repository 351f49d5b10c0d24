package com.VELDATRA.PhotoFrames.CityFrames;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * FrameActivity with a second photo slot, for frames whose entry name holds "_2xx". tim is the
 * slot last tapped, 0 for lv_image and 1 for lv_image_1.
 */
public class TwoFrameActivity extends FrameActivity {

	public static ImageView lv_image_1;
	public static int tim;
	public static Bitmap image1, image2, left_bmp1, right_bmp1;

	public TwoFrameActivity() {
		frame = "1";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_image_1 = (ImageView) findViewById(R.id.lv_image_1);
		lv_image_1.setVisibility(View.VISIBLE);
		tim = 0;
		image1 = image2 = left_bmp1 = right_bmp1 = null;
	}

	@Override
	public void pick(View v) {
		tim = v == lv_image_1 ? 1 : 0;
		super.pick(v);
	}

	@Override
	void setPhoto(Bitmap bmp) {
		if (tim == 0) {
			image1 = bmp;
			super.setPhoto(bmp);
		} else {
			image2 = left_bmp1 = right_bmp1 = bmp;
			lv_image_1.setImageBitmap(bmp);
		}
	}

	@Override
	Bitmap photo() {
		return tim == 0 ? image1 : image2;
	}
}
