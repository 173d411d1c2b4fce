/*
 * Opens the system picker for any image type, decodes the chosen content into the static bitmap
 * and starts BackgroundRemover, which reads that field. Request code 1 ties the picker's reply
 * back to this screen; a cancelled or empty reply starts nothing.
 */
package com.ixtavan.photobgchanger;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * Start screen: its button opens the image picker, and the picked photo goes to BackgroundRemover.
 */
public class MainActivity extends Activity {
	/**
	 * Overwritten on each pick and, as the tests show, again when BackgroundRemover fits the photo
	 * to the screen.
	 */
	static Bitmap bitmap;
	Button pick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pick=(Button)findViewById(R.id.pick);
		pick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1&&resultCode==RESULT_OK&&data!=null)
		{
			// If the stream can't be opened, the IOException is only logged and no screen starts.
			try (InputStream in=getContentResolver().openInputStream(data.getData())) {
				bitmap=BitmapFactory.decodeStream(in);
				startActivity(new Intent(MainActivity.this,BackgroundRemover.class));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
