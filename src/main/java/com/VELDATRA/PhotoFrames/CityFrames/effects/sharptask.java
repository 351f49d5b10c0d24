/*
 * Sharpens a bitmap with a 3x3 convolution on a background thread while a non-cancelable progress
 * dialog covers the screen. The result then goes into static fields of FrameActivity or
 * TwoFrameActivity. The bitmap, the strength and the target screen all come from the constructor,
 * and the dialog is created there too, so the context must be able to show a dialog.
 */
package com.VELDATRA.PhotoFrames.CityFrames.effects;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.VELDATRA.PhotoFrames.CityFrames.FrameActivity;
import com.VELDATRA.PhotoFrames.CityFrames.TwoFrameActivity;

public class sharptask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
	Bitmap bitmap=null;
	int frame;
	int sharpness;
	Context context;
	ProgressDialog dialog;
	public sharptask(Bitmap bmp,Context context,int sharpness,int frame)
	{
		bitmap=bmp;this.sharpness=sharpness;this.context=context;this.frame=frame;
		
		dialog = new ProgressDialog(this.context);
	}
	
	
	@Override
	protected void onPreExecute() {
		dialog.setTitle("Loading Effects...");
		dialog.setMessage("Please wait.");
	    dialog.setIndeterminate(true);
	    dialog.setCancelable(false);  
	    dialog.show();
	}
	
	
	protected Bitmap doInBackground(Bitmap... params) {
		// The center weight is sharpness and the four edge neighbours are -2, so the weights sum
		// to sharpness - 8, the value given to Factor. For example, sharpness 11 gives a sum and
		// Factor of 3.
		double[][] SharpConfig = new double[][] {
				{ 0, -2, 0 }, { -2, sharpness, -2 }, { 0, -2, 0 } };
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(SharpConfig);
		convMatrix.Factor = sharpness-8;
		return ConvolutionMatrix.computeConvolution3x3(bitmap, convMatrix);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {	
		// frame chooses the screen to update: 1 for the two-frame screen, 0 for the single-frame
		// screen, and any other value updates nothing but still closes the dialog.
		if(frame==1)
		{
			// tim picks the slot: 0 updates the first image and its bitmaps, 1 updates the second,
			// and other values leave both untouched.
			if(TwoFrameActivity.tim==0)
			{
				TwoFrameActivity.lv_image.setImageBitmap(result);
				TwoFrameActivity.image1 = result ;
				TwoFrameActivity.left_bmp =  result;
				TwoFrameActivity.right_bmp =  result;
			}
			else if(TwoFrameActivity.tim==1)
			{
				TwoFrameActivity.lv_image_1.setImageBitmap(result);
				TwoFrameActivity.image2 = result ;
				TwoFrameActivity.left_bmp1=  result;
				TwoFrameActivity.right_bmp1 =  result;
			}
			
		}else if(frame==0) {
			FrameActivity.lv_image.setImageBitmap(result);
			FrameActivity.sharp_bmp=result;		
			FrameActivity.left_bmp =  result;
			FrameActivity.right_bmp =  result;

		}
		dialog.dismiss();
	}
		
	
	

}
