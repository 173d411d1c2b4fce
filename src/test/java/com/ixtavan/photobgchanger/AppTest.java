/*
 * Robolectric tests that run the whole flow: picking a photo, fitting it in the eraser, erasing by
 * touch with a loupe, brush size, zoom mode, undo and redo, and the final screen. Each test puts a
 * two-colour picture in MainActivity.bitmap, builds BackgroundRemover, sends synthetic
 * MotionEvents to its view and checks pixels from a software render of that view. Pixel positions
 * depend on the fitted size, so changing the fitting or the loupe layout moves them.
 */
package com.ixtavan.photobgchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static final int RED = Color.RED, GREEN = Color.GREEN;
	BackgroundRemover a;
	Second v;

	/** A picture whose left half is red and right half green, fitted by the eraser to 320x160. */
	static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(GREEN);
		Canvas c = new Canvas(b);
		// The clip limits drawColor to the left half: for w=640, columns 0 to 319 turn red and the
		// rest stay green.
		c.clipRect(0, 0, w / 2, h);
		c.drawColor(RED);
		return b;
	}

	void open(Bitmap b) {
		// BackgroundRemover reads the photo from this static field, so it must be set before the
		// activity is built.
		MainActivity.bitmap = b;
		a = Robolectric.buildActivity(BackgroundRemover.class).setup().get();
		v = a.view;
	}

	static MotionEvent ev(int action, float... xy) {
		// xy holds one x,y pair per pointer, so four values make two pointers with ids 0 and 1.
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pc[i] = new PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Times, meta state, device, source and flags are zero and precision is 1; only the action
		// and the pointer coordinates vary.
		return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	void touch(int action, float... xy) {
		// dispatchTouchEvent gives the event to any OnTouchListener first, which is how zoom
		// mode's listener receives it.
		v.dispatchTouchEvent(ev(action, xy));
	}

	/** A stroke across the picture at height y, left down at its end. */
	void strokeDown(float y) {
		// From x=20 to x=300 the stroke crosses the red-green border at 160 in the 320-wide view.
		touch(MotionEvent.ACTION_DOWN, 20, y);
		touch(MotionEvent.ACTION_MOVE, 100, y);
		touch(MotionEvent.ACTION_MOVE, 200, y);
		touch(MotionEvent.ACTION_MOVE, 300, y);
	}

	void stroke(float y) {
		strokeDown(y);
		touch(MotionEvent.ACTION_UP, 300, y);
	}

	static Bitmap shot(View view) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// View.draw renders without the view's translation and scale, which the parent applies, so
		// pixels are in the view's own coordinates.
		view.draw(new Canvas(b));
		return b;
	}

	int pixel(int x, int y) {
		return shot(v).getPixel(x, y);
	}

	boolean erased(int x, int y) {
		return Color.alpha(pixel(x, y)) < 10;
	}

	@Test
	public void pickOpensEraserAndCancelOpensNothing() throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.pick).performClick();
		Intent pick = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		shadowOf(m).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(m).getNextStartedActivity());

		// A real PNG in the cache lets the content resolver open a file URI as the picker's
		// result.
		File f = new File(m.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			picture(30, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertEquals(BackgroundRemover.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertEquals(30, MainActivity.bitmap.getWidth());
		assertEquals(20, MainActivity.bitmap.getHeight());
	}

	@Test
	public void openFitsPictureToScreen() {
		open(picture(1000, 500));
		assertEquals(320, v.getWidth());
		assertEquals(160, v.getHeight());
		assertEquals(320, MainActivity.bitmap.getWidth());
		assertNotEquals(Typeface.DEFAULT, a.bremover.getTypeface());

		open(picture(200, 1000));
		// A tall photo is limited by its height instead: 1000 becomes 350, and keeping the 1:5
		// ratio gives a width of 70.
		assertEquals(350, MainActivity.bitmap.getHeight());
		assertEquals(70, v.getWidth());
	}

	@Test
	public void strokeErasesUnderFingerAndLoupeShowsIt() {
		open(picture(640, 320));
		touch(MotionEvent.ACTION_DOWN, 20, 40);
		assertEquals(RED, pixel(220, 60)); // bottom-right loupe magnifies the red under the finger
		touch(MotionEvent.ACTION_MOVE, 300, 40);
		assertEquals(GREEN, pixel(100, 100)); // finger on the right: top-left loupe
		touch(MotionEvent.ACTION_UP, 300, 40);
		// Once the finger lifts, the loupe's area shows the picture again.
		assertEquals(GREEN, pixel(220, 100));
		assertTrue(erased(160, 40));
		assertEquals(RED, pixel(60, 130));
		assertEquals(GREEN, pixel(260, 130));
	}

	@Test
	public void brushSizeTogglesSeekBarAndSetsWidth() {
		open(picture(640, 320));
		a.zoom.performClick();
		// Choosing brush size leaves zoom mode: the touch listener is removed and the icon returns
		// to zoom.
		a.brushsize.performClick();
		assertEquals(View.VISIBLE, a.seek.getVisibility());
		assertNull(shadowOf(v).getOnTouchListener());
		assertEquals(R.drawable.zoom, shadowOf(a.zoom.getBackground()).getCreatedFromResId());
		// Progress 0 gives width 2, not 0, while 50 gives 50.
		a.seek.setProgress(0);
		assertEquals(2, v.mPaint.getStrokeWidth(), 0);
		a.seek.setProgress(50);
		assertEquals(50, v.mPaint.getStrokeWidth(), 0);
		a.brushsize.performClick();
		assertEquals(View.GONE, a.seek.getVisibility());
	}

	@Test
	public void zoomModeMovesAndScalesWithoutErasing() {
		open(picture(640, 320));
		Bitmap before = shot(v);
		a.zoom.performClick();
		assertEquals(R.drawable.zoom1, shadowOf(a.zoom.getBackground()).getCreatedFromResId());
		touch(MotionEvent.ACTION_DOWN, 100, 80);
		// Pointer index 1 is packed above ACTION_POINTER_INDEX_SHIFT; fingers 40 apart and then 80
		// apart double the scale.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 80, 140, 80);
		touch(MotionEvent.ACTION_MOVE, 100, 80, 180, 80);
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 80, 180, 80);
		touch(MotionEvent.ACTION_UP, 100, 80);
		assertEquals(2, v.getScaleX(), 0.001);
		assertEquals(2, v.getScaleY(), 0.001);
		touch(MotionEvent.ACTION_DOWN, 100, 80);
		// At scale 2, a 10-pixel finger move gives 20 of translation, as the asserts below check.
		touch(MotionEvent.ACTION_MOVE, 110, 90);
		touch(MotionEvent.ACTION_UP, 110, 90);
		assertEquals(20, v.getTranslationX(), 0.001);
		assertEquals(20, v.getTranslationY(), 0.001);
		// Zoom changes only the view's transform, so its own render is unchanged.
		assertTrue(before.sameAs(shot(v)));

		// A second click leaves zoom mode, so touches erase again while the scale stays 2.
		a.zoom.performClick();
		touch(MotionEvent.ACTION_DOWN, 150, 80);
		assertEquals(RED, pixel(162, 80)); // zoomed: the loupe sits on the finger
		stroke(40);
		assertTrue(erased(160, 40));
	}

	@Test
	public void undoTakesBackLastStrokeAndRedoPutsItBack() {
		open(picture(640, 320));
		stroke(40);
		stroke(120);
		// Undo removes only the last stroke, the one at y=120.
		a.undo.performClick();
		assertTrue(erased(160, 40));
		assertEquals(GREEN, pixel(160, 120));
		a.redo.performClick();
		assertTrue(erased(160, 120));

		a.seek.setProgress(20);
		strokeDown(80);
		assertTrue(erased(240, 80)); // drawn while the finger moves
		touch(MotionEvent.ACTION_UP, 300, 80);
		a.undo.performClick();
		assertEquals(GREEN, pixel(240, 80));
		assertTrue(erased(160, 40)); // strokes before the size change stay baked in
	}

	@Test
	public void backClosesEraser() {
		open(picture(640, 320));
		a.bck.performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void doneShowsCutOutOverNewBackground() {
		open(picture(640, 320));
		stroke(40);
		// Done leaves the cut-out in BackgroundRemover.bitmap and starts BackgroundChanger with
		// the intent checked below.
		a.done.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BackgroundChanger.class.getName(), next.getComponent().getClassName());
		assertEquals(RED, BackgroundRemover.bitmap.getPixel(60, 130));

		BackgroundChanger c = Robolectric.buildActivity(BackgroundChanger.class, next).setup().get();
		float[] p = { 160, 40, 60, 130 };
		// mapPoints turns bitmap coordinates into ImageView coordinates, so the probes hit the
		// same picture spots however the image is scaled.
		c.img.getImageMatrix().mapPoints(p);
		Bitmap seen = shot(c.img);
		// The erased spot shows what lies behind the image, 0xFF2E7D32, not transparency.
		assertEquals(0xFF2E7D32, seen.getPixel((int) p[0], (int) p[1]));
		assertEquals(RED, seen.getPixel((int) p[2], (int) p[3]));
	}
}
