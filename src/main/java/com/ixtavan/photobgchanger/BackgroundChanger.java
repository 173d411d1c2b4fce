/*
 * Displays, in the layout's ImageView, the bitmap held in BackgroundRemover's static field; the
 * field is read once in onCreate, so it must be set before this screen starts.
 */
package com.ixtavan.photobgchanger;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the cut-out from BackgroundRemover over the new background.
 */
public class BackgroundChanger extends Activity {
	ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgroundchanger);
		img=(ImageView)findViewById(R.id.img);
		img.setImageBitmap(BackgroundRemover.bitmap);
	}
}
