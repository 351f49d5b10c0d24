/*
 * Follows a title from the frame screen's Title button through TitleActivity and back onto the
 * frame. A styled title is rendered into the static title_image and shown in lblText. A plain
 * title goes into lblImageText in the colour that ColorPickerActivity left in its static field. An
 * empty title is refused by both the picker button and Save, and once a title is saved the photo
 * slots are disabled.
 */
package com.VELDATRA.PhotoFrames.CityFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleActivityTest {

	/** Opens the frame screen, taps its Title button and starts the title screen it asks for. */
	static TitleActivity openTitle(Class<? extends FrameActivity> screen, int frame, String expected) {
		// Reuses FrameActivityTest's helpers; button 0 there is Title.
		FrameActivity activity = FrameActivityTest.open(screen, frame);
		FrameActivityTest.button(activity, 0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), intent.getComponent().getClassName());
		// The "frame" extra is "0" from FrameActivity and "1" from TwoFrameActivity.
		assertEquals(expected, intent.getStringExtra("frame"));
		return Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
	}

	/** Save and Back, the last row of the title screen. */
	static View button(TitleActivity title, int index) {
		ViewGroup root = (ViewGroup) title.findViewById(R.id.text_gridview).getParent();
		// The last child of the grid's parent is the button row, with Save at 0 and Back at 1.
		return ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(index);
	}

	@Test
	public void styledTitleGoesOnTheFrame() {
		TitleActivity title = openTitle(FrameActivity.class, R.drawable.city_frame, "0");
		GridView grid = (GridView) title.findViewById(R.id.text_gridview);
		assertEquals(30, grid.getAdapter().getCount());
		((EditText) title.findViewById(R.id.et_title)).setText("Paris");
		// Clicking style 7 renders the typed text into title_image and shows it in the preview.
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		assertSame(TitleActivity.title_image, ((BitmapDrawable) ((ImageView) title.findViewById(R.id.title)).getDrawable()).getBitmap());
		// Save must finish the screen, put the styled title on the frame and hide the plain text
		// view.
		button(title, 0).performClick();
		assertTrue(title.isFinishing());
		assertEquals(View.VISIBLE, FrameActivity.lblText.getVisibility());
		assertSame(TitleActivity.title_image, ((BitmapDrawable) FrameActivity.lblText.getDrawable()).getBitmap());
		assertEquals(View.GONE, FrameActivity.lblImageText.getVisibility());
		assertFalse(FrameActivity.lv_image.isEnabled());
	}

	@Test
	public void plainTitleTakesThePickedColourOnTwoFrame() {
		TitleActivity title = openTitle(TwoFrameActivity.class, R.drawable.city_frame_2xx, "1");
		((EditText) title.findViewById(R.id.et_title)).setText("Rome");
		title.findViewById(R.id.btn_picker).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
		((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		assertEquals(Color.RED, ColorPickerActivity.color);
		assertTrue(picker.isFinishing());
		// Save should take ColorPickerActivity.color as the colour of the plain text.
		button(title, 0).performClick();
		assertEquals(View.VISIBLE, TwoFrameActivity.lblImageText.getVisibility());
		assertEquals("Rome", TwoFrameActivity.lblImageText.getText().toString());
		assertEquals(Color.RED, TwoFrameActivity.lblImageText.getCurrentTextColor());
		assertEquals(View.GONE, TwoFrameActivity.lblText.getVisibility());
		assertFalse(TwoFrameActivity.lv_image.isEnabled());
		// On a two-photo frame both slots are disabled.
		assertFalse(TwoFrameActivity.lv_image_1.isEnabled());
	}

	@Test
	public void emptyTitleOnlyAsksForOne() {
		TitleActivity title = openTitle(FrameActivity.class, R.drawable.city_frame, "0");
		// Without typed text the picker does not open, and a toast asks for a title instead.
		title.findViewById(R.id.btn_picker).performClick();
		assertNull(shadowOf(title).getNextStartedActivity());
		assertEquals("Please type new title.", ShadowToast.getTextOfLatestToast());
		// Clearing the toast lets the next assert prove that Save raised its own.
		ShadowToast.reset();
		button(title, 0).performClick();
		assertEquals("Please type new title.", ShadowToast.getTextOfLatestToast());
		// Save refuses to finish and leaves the frame's text view hidden.
		assertFalse(title.isFinishing());
		assertEquals(View.GONE, FrameActivity.lblImageText.getVisibility());
	}
}
