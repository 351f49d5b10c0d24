/*
 * Lets the user style a typed title and hands the result to FrameActivity or TwoFrameActivity by
 * writing to their static views. onCreate renders a sample "ABC" in every pairing of five fonts
 * and six gradients, 30 previews, and records each pairing as "font#gradient" in arr_index.
 * Tapping a preview renders the typed text in that pairing into the static title_image and sets
 * title_mode to 1. save renders again with the last tapped style, then writes either that bitmap
 * or plain text in ColorPickerActivity.color into the target activity chosen by the "frame" extra.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class TitleActivity extends Activity {
	
	/**
	 * Parallel to arr_index: preview i was drawn with the font and gradient named by arr_index[i].
	 */
	ArrayList<Bitmap> arr_bm=new ArrayList<Bitmap>();
	Paint mPaint;
	textAdapter adapter;
	Button btn_picker;
	public ImageView title_img;
	public EditText et_title;
	/**
	 * Each entry is "r#g#b" in decimal, and start_gradient[i] pairs with end_gradient[i]; both
	 * hold six entries.
	 */
	String[] start_gradient = { "101#255#166", "191#60#224", "255#182#88",
			 "234#58#108","234#58#232","58#112#234"};
	String[] end_gradient = { "101#213#255", "223#222#156", "103#56#88",
			"234#58#232","58#112#234","130#92#51"};

	/**
	 * Asset font files, indexed by the part of an arr_index key before '#'.
	 */
	String[] ttf={"burrito.ttf","BEANTOWN.ttf","ROYAL_JELLY.ttf","bilo.ttf","Blossom.ttf"};
	
	ArrayList<String> arr_index=new ArrayList<String>();
	String frame;
	/** Grid position of the style last tapped; save renders the title with it again. */
	int style;
	/**
	 * Static, so the rendered title outlives this activity and save can hand it to the frame
	 * activity.
	 */
	public static Bitmap title_image=null;
	/**
	 * 0 means plain coloured text and 1 means the styled bitmap; only a grid tap sets it to 1.
	 */
	int title_mode=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.titlelayout);
		// Created before textAsBitmap runs, because textAsBitmap notifies it after each preview.
		adapter=new textAdapter();
		// save calls frame.equals, so this extra must be present. Only "0" (FrameActivity) and "1"
		// (TwoFrameActivity) are acted on.
		frame=getIntent().getStringExtra("frame");
		GridView gridview=(GridView)findViewById(R.id.text_gridview);
		gridview.setAdapter(adapter);
		// Fills the 30 previews at text size 50; the returned bitmap is not used.
		textAsBitmap("ABC",50);

		btn_picker=(Button)findViewById(R.id.btn_picker);
		title_img=(ImageView)findViewById(R.id.title);
		et_title=(EditText)findViewById(R.id.et_title);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Fonts form the outer loop in textAsBitmap, so position = font*6 + gradient;
				// position 14 gives "2#2", the third font with the third gradient pair.
				String index=arr_index.get(position);
				style=position;
				
				// With an empty title nothing is drawn and title_mode stays as it was.
				if(!et_title.getText().toString().equals(""))
				{
				 Bitmap image = null;
			        Paint paint = new Paint();
			         // The part after '#' picks the gradient pair; for "2#2" start is
			         // "255#182#88".
			         String start=start_gradient[Integer.parseInt(index.substring(index.indexOf("#")+1, index.length()))];
						String end = end_gradient[Integer.parseInt(index.substring(index.indexOf("#")+1, index.length()))];
			            paint.setTextSize(50);
			            // A vertical gradient from y 0 to 40; CLAMP keeps the end colour below 40.
			            // Each colour is parsed as before-first-'#', between-'#'s and
			            // after-last-'#', so "255#182#88" gives rgb(255, 182, 88).
			            Shader shader = new LinearGradient(
			                    0, 0, 0, 40,
			                    Color.rgb(Integer.parseInt(start.substring(0, start.indexOf("#"))), Integer.parseInt(start.substring(start.indexOf("#")+1, start.lastIndexOf("#"))), Integer.parseInt(start.substring(start.lastIndexOf("#")+1, start.length()))),
			                    Color.rgb(Integer.parseInt(end.substring(0, end.indexOf("#"))), Integer.parseInt(end.substring(end.indexOf("#")+1, end.lastIndexOf("#"))), Integer.parseInt(end.substring(end.lastIndexOf("#")+1, end.length()))),
			                    Shader.TileMode.CLAMP);
			            paint.setShader(shader);
			            paint.setSubpixelText(true);
						paint.setAntiAlias(true);
						paint.setStyle(Paint.Style.FILL);
						paint.setStrokeWidth(1);
						Typeface tf = Typeface.createFromAsset(getAssets(), ttf[Integer.parseInt(index.substring(0, index.indexOf("#")))]);
						paint.setTypeface(tf);
						paint.setTextAlign(Paint.Align.LEFT);
						// The bitmap fits one line tightly. With ascent -46.3 and descent 12.1,
						// baseline is 46 and height is (int)(46 + 12.1 + 0.5) = 58.
						int width = (int) (paint.measureText(et_title.getText().toString()) + 0.5f); // round
						float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
						int height = (int) (baseline + paint.descent() + 0.5f);
						image = Bitmap.createBitmap(width, height,
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(image);
						canvas.drawText(et_title.getText().toString(), 0, baseline, paint);
						
						// Stored in the static field that save and the target activities read.
						title_image=image;
						
                        title_mode=1;
			            title_img.setImageBitmap(title_image);

				}
			}
		});

		btn_picker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The picker opens only when there is a title; it does not change title_mode, and
				// save reads its colour only in mode 0.
				if(!et_title.getText().toString().equals(""))
				{
				Intent intent=new Intent(TitleActivity.this,ColorPickerActivity.class);
				startActivity(intent);
				}
				else
				{
					Toast.makeText(TitleActivity.this, "Please type new title.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	  /**
	   * Reuses one Paint, setting the shader and typeface again on each pass, and adds 5 × 6 = 30
	   * bitmaps with their keys.
	   */
	  public Bitmap textAsBitmap(String text, float textSize) {
	        Bitmap image = null;
	        Paint paint = new Paint();
	        paint.setTextSize(textSize);
	        
	        
	        for (int font = 0; font < ttf.length; font++) {
	        	
	        for (int gradient = 0; gradient < start_gradient.length; gradient++) {
	            String start=start_gradient[gradient];
				String end = end_gradient[gradient];
	            Shader shader = new LinearGradient(
	                    0, 0, 0, 40,
	                    Color.rgb(Integer.parseInt(start.substring(0, start.indexOf("#"))), Integer.parseInt(start.substring(start.indexOf("#")+1, start.lastIndexOf("#"))), Integer.parseInt(start.substring(start.lastIndexOf("#")+1, start.length()))),
	                    Color.rgb(Integer.parseInt(end.substring(0, end.indexOf("#"))), Integer.parseInt(end.substring(end.indexOf("#")+1, end.lastIndexOf("#"))), Integer.parseInt(end.substring(end.lastIndexOf("#")+1, end.length()))),
	                    Shader.TileMode.CLAMP);
	            paint.setShader(shader);
	            paint.setSubpixelText(true);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1);
				Typeface tf = Typeface.createFromAsset(getAssets(), ttf[font]);
				paint.setTypeface(tf);
				paint.setTextAlign(Paint.Align.LEFT);
	        int width = (int) (paint.measureText(text) + 0.5f); // round
	        float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
	        int height = (int) (baseline + paint.descent() + 0.5f);
	        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(image);
	        canvas.drawText(text, 0, baseline, paint);
	        arr_bm.add(image);
	        arr_index.add(font+"#"+gradient);
	        // Notifies after each preview so the grid grows as they are added.
	        adapter.notifyDataSetChanged();
	        }
	        }
	        // Returns the last preview, font 4 with gradient 5.
	        return image;
	    }
	

	  /**
	   * Needs a non-empty title. title_mode chooses between the styled bitmap and plain text coloured with
	   * ColorPickerActivity.color.
	   */
	  public void save(View v) {
			if (!et_title.getText().toString().equals("")) {
				// Replays the last tap with a null view so the bitmap is drawn from the current
				// text, even if the text was edited after the style was chosen.
				if (title_mode == 1) ((GridView) findViewById(R.id.text_gridview)).performItemClick(null, style, style);
				// A "frame" value other than "0" or "1" does nothing, and the activity stays open.
				if(frame.equals("0"))
				{
				if (title_mode == 1) {
					// Styled mode: the image view is disabled, the bitmap label shown, the text
					// label hidden, and tleft_bmp and tright_bmp both get the same bitmap.
					FrameActivity.lv_image.setEnabled(false);
					FrameActivity.lblText.setVisibility(View.VISIBLE);
					FrameActivity.lblText.setImageBitmap(title_image);
					FrameActivity.lblImageText.setVisibility(View.GONE);
					FrameActivity.tleft_bmp=title_image;
					FrameActivity.tright_bmp=title_image;
					finish();
				} else if (title_mode == 0) {
					// Plain mode: the text label is shown in the picker's colour and the bitmap
					// label is hidden.
					FrameActivity.lv_image.setEnabled(false);
					FrameActivity.lblImageText.setVisibility(View.VISIBLE);
					FrameActivity.lblText.setVisibility(View.GONE);
					FrameActivity.lblImageText.setText(et_title.getText().toString());
					FrameActivity.lblImageText.setTextColor(ColorPickerActivity.color);
					finish();
				}
				}
				else if(frame.equals("1"))
				{
					// The same two modes for TwoFrameActivity, except that both lv_image and
					// lv_image_1 are disabled.
					if (title_mode == 1) {
						TwoFrameActivity.lv_image.setEnabled(false);
						TwoFrameActivity.lv_image_1.setEnabled(false);
						TwoFrameActivity.lblText.setVisibility(View.VISIBLE);
						TwoFrameActivity.lblText.setImageBitmap(title_image);
						TwoFrameActivity.lblImageText.setVisibility(View.GONE);
						TwoFrameActivity.tleft_bmp=title_image;
						TwoFrameActivity.tright_bmp=title_image;
						finish();
					} else if (title_mode == 0) {
						TwoFrameActivity.lv_image.setEnabled(false);
						TwoFrameActivity.lv_image_1.setEnabled(false);
						TwoFrameActivity.lblImageText.setVisibility(View.VISIBLE);
						TwoFrameActivity.lblText.setVisibility(View.GONE);
						TwoFrameActivity.lblImageText.setText(et_title.getText().toString());
						TwoFrameActivity.lblImageText.setTextColor(ColorPickerActivity.color);
						finish();
					}
				}
			} else {
				// Reached when the title is empty; nothing is written to either frame activity.
				Toast.makeText(this, "Please type new title.",
						Toast.LENGTH_SHORT).show();
			}
		}

	  /**
	   * Closes without writing anything to the frame activities.
	   */
	  public void back(View v) {
		  finish();
	  }
	
	/**
	 * Shows arr_bm as plain ImageViews; each call creates a new view at the bitmap's natural size.
	 */
	public class textAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return arr_bm.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv=new ImageView(TitleActivity.this);
			iv.setLayoutParams(new AbsListView.LayoutParams(
	                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			 iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// position indexes arr_bm directly, matching arr_index in the click listener.
			iv.setImageBitmap(arr_bm.get(position));
			
			return iv;
		}
		
	}
}
