/*
 * Shows six full-width colour swatches stacked in equal shares of the screen height. Tapping one
 * stores its colour in the static color field and finishes, so the choice outlives this screen and
 * can be read after it closes.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * A column of colour swatches. Tapping one sets color, which TitleActivity gives a plain text
 * title, and closes.
 */
public class ColorPickerActivity extends Activity {

	/**
	 * Starts as black and keeps the last pick between openings, since nothing here resets it.
	 */
	public static int color = Color.BLACK;
	/**
	 * The array order is the top-to-bottom swatch order: index 2 is red, the swatch
	 * TitleActivityTest taps.
	 */
	int[] colors = { Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.GRAY);
		for (final int c : colors) {
			View swatch = new View(this);
			swatch.setBackgroundColor(c);
			swatch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					color = c;
					finish();
				}
			});
			// Height 0 with weight 1 splits the vertical space evenly, so each swatch gets a sixth
			// of it less its margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			params.setMargins(10, 10, 10, 10);
			layout.addView(swatch, params);
		}
		setContentView(layout);
	}
}
