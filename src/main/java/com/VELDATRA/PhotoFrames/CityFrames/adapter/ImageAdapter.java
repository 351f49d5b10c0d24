/*
 * Feeds a grid of two-thumbnail rows, where each row map holds two drawable resource ids as
 * decimal strings under "flag" and "flags". getView builds each row, sizes landscape thumbnails to
 * the screen height and wires both images to open a frame screen. Clicks share static ad state in
 * MainActivity: within 40 seconds of the last interstitial, or when none is loaded, the frame
 * opens at once. Otherwise a spinner shows, a background thread waits three seconds, and the UI
 * thread then opens the frame, shows the ad and requests the next one.
 */
package com.VELDATRA.PhotoFrames.CityFrames.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.VELDATRA.PhotoFrames.CityFrames.FrameActivity;
import com.VELDATRA.PhotoFrames.CityFrames.MainActivity;
import com.VELDATRA.PhotoFrames.CityFrames.R;
import com.VELDATRA.PhotoFrames.CityFrames.TwoFrameActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * The constructor replaces this with the caller's list, so getCount follows that list's size.
	 */
	private List<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();
	public ImageAdapter(Context context,List<HashMap<String,String>> items) {
		this.context = context;
		data = items;
		inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map, so code that needs the ids has to index
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row from image_list with no parent and builds a new holder
		// for it.
		View vi = inflater.inflate(R.layout.image_list, null);
		ViewHolder holder;
		holder = new ViewHolder();
		holder.flag = (ImageView) vi.findViewById(R.id.flag);
		holder.flags = (ImageView) vi.findViewById(R.id.flags);
		
		// These entry names drive both sizing and routing: names containing "landscape" get a
		// reduced height, and names containing "_2xx" open TwoFrameActivity. These parses sit
		// outside the try, so a non-numeric value or an unknown id throws out of getView.
		final String name_entry_image_left = context.getResources().getResourceEntryName(Integer.parseInt(data.get(position).get("flag")));
		final String name_entry_image_right = context.getResources().getResourceEntryName(Integer.parseInt(data.get(position).get("flags")));
	
		// If anything in this block throws, for instance when the context is not an Activity, the
		// exception is swallowed. The row then keeps its layout heights and gets no backgrounds.
		try {
		        int cata_height =  ((Activity) this.context).getWindow().getWindowManager().getDefaultDisplay().getHeight();
		        int cata_width  =  ((Activity) this.context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
		        Log.i("cata_here_ids", "cata_height:" +cata_height +"|cata_width:" +cata_width);
		        // Scale landscape thumbnails relative to a 1920px-high reference screen
		        int new_heigh = (cata_height * 350) / 1920;

		        // On a 1280px-high display the height is 1280*350/1920 = 233 after integer
		        // division; portrait thumbnails keep the height from the layout.
		        if(name_entry_image_left.indexOf("landscape")!=-1) {
		        	holder.flag.getLayoutParams().height = new_heigh;
		        }	
		        if(name_entry_image_right.indexOf("landscape")!=-1) {
		        	holder.flags.getLayoutParams().height = new_heigh;
		        }
		        holder.flag.setBackgroundResource(Integer.parseInt(data.get(position).get("flag")));
				holder.flags.setBackgroundResource(Integer.parseInt(data.get(position).get("flags")));
		} catch(Exception e) {
			
		}
		
		
		holder.flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with firstTimeAdDisplayed true and the last interstitial 25000 ms
				// ago, 25000 < 40000 and the frame opens directly. At 45000 ms with an ad loaded,
				// the ad path runs instead.
				final long currentTime = Calendar.getInstance().getTimeInMillis();
				
				Log.d("MIHUDEV",(currentTime - MainActivity.lastTimeDisplayedInterstitial) + " -> "+MainActivity.interstitalAd.isLoaded()+"");
				
				// Open the frame directly if an interstitial was shown within the last 40 seconds or none is loaded
				if(((currentTime - MainActivity.lastTimeDisplayedInterstitial < 40*1000) && (MainActivity.firstTimeAdDisplayed)) || (!MainActivity.interstitalAd.isLoaded()))
				{
					// The "id" extra carries the clicked thumbnail's resource id string unchanged.
					if(name_entry_image_left.indexOf("_2xx") != -1) {
						Intent image = new Intent(context, TwoFrameActivity.class);
						 image.putExtra("id",data.get(position).get("flag"));
						 context.startActivity(image);
					} else {
						Intent image = new Intent(context, FrameActivity.class);
						 image.putExtra("id",data.get(position).get("flag"));
						 context.startActivity(image);
					}
					
				}
				else
				{
					// Recording the time before the delay starts the 40-second window now, so
					// clicks made during the three-second wait take the direct path.
					MainActivity.firstTimeAdDisplayed = true;
					MainActivity.lastTimeDisplayedInterstitial = currentTime ;

					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							MainActivity.loading.setVisibility(View.VISIBLE);
						}
					});
							
					// The sleep runs off the UI thread so the spinner can draw. Afterwards, on the
					// UI thread, the activity starts first, then the ad shows, a new one is
					// requested and the spinner hides.
					new Thread()
					{
						public void run()
						{
							
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(name_entry_image_left.indexOf("_2xx") != -1) {
								        Intent image = new Intent(context, TwoFrameActivity.class);
								        image.putExtra("id",data.get(position).get("flag"));
								        context.startActivity(image);
								    }
									else {
									       Intent image = new Intent(context, FrameActivity.class);
									       image.putExtra("id",data.get(position).get("flag"));
									       context.startActivity(image);
									       }
									MainActivity.interstitalAd.show();
									MainActivity.requestNewInterstitial();
									MainActivity.loading.setVisibility(View.GONE);
								}
							});
						  }
					}.start();
				}
			}
			});
			// Mirrors the left listener for the right thumbnail, using "flags" and its own entry
			// name. Here the spinner is posted from inside the worker thread rather than before
			// the thread starts.
			holder.flags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final long currentTime = Calendar.getInstance().getTimeInMillis();
				
				Log.d("MIHUDEV",(currentTime - MainActivity.lastTimeDisplayedInterstitial) + " -> "+MainActivity.interstitalAd.isLoaded()+"");
				
				if(((currentTime - MainActivity.lastTimeDisplayedInterstitial < 40*1000) && (MainActivity.firstTimeAdDisplayed)) || (!MainActivity.interstitalAd.isLoaded()))
				{
					if(name_entry_image_right.indexOf("_2xx") != -1) {
						Intent image = new Intent(context, TwoFrameActivity.class);
						 image.putExtra("id",data.get(position).get("flags"));
						 context.startActivity(image);
					} else {
						Intent image = new Intent(context, FrameActivity.class);
						 image.putExtra("id",data.get(position).get("flags"));
						 context.startActivity(image);
					}
				}
				else
				{
					MainActivity.firstTimeAdDisplayed = true;
					MainActivity.lastTimeDisplayedInterstitial = currentTime ;
					
					new Thread()
					{
						public void run()
						{
							((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									MainActivity.loading.setVisibility(View.VISIBLE);
								}
							});
							
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(name_entry_image_right.indexOf("_2xx") != -1) {
										Intent image = new Intent(context, TwoFrameActivity.class);
										 image.putExtra("id",data.get(position).get("flags"));
										 context.startActivity(image);
									} else {
										Intent image = new Intent(context, FrameActivity.class);
										 image.putExtra("id",data.get(position).get("flags"));
										 context.startActivity(image);
									}
									
									
									MainActivity.interstitalAd.show();
									MainActivity.requestNewInterstitial();
									MainActivity.loading.setVisibility(View.GONE);
								}
							});
						}
					}.start();
				}
			}
			});

		vi.setTag(holder);
		
		
		return vi;
	}

	/**
	 * Holds the row's left (flag) and right (flags) image views.
	 */
	private class ViewHolder {
		ImageView flag;
		ImageView flags;
		
	}
}
