/*
 * Shrinks the picture in MainActivity.bitmap to fit the display, sizes the Second erasing view to
 * match, and wires the toolbar buttons to that view. Brush size shows a seek bar whose changes set
 * the view's stroke width, zoom hands the view's touches to a MultiTouchListener, undo and redo
 * call into the view, and done snapshots the view into the static bitmap before starting
 * BackgroundChanger. The brush-size and zoom modes shut each other off through the seekHidden and
 * zoomOff flags. MainActivity.bitmap must be set before this activity starts.
 */
package com.ixtavan.photobgchanger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class BackgroundRemover extends Activity {
	TextView bremover;
	Second view;
	Button zoom,redo,bck,done,brushsize,undo;
	/**
	 * Set by the done button from a copy of the view's drawing cache; being static, it can be read
	 * without an instance of this activity.
	 */
	static Bitmap bitmap;
	Typeface ttf;
	/**
	 * Mirrors whether the seek bar is hidden; compared with ==true, which unboxes the Boolean.
	 */
	Boolean seekHidden=true;
	SeekBar seek;
	/**
	 * True while the view has no MultiTouchListener, so touches reach Second.onTouchEvent.
	 */
	Boolean zoomOff=true;
	   private StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		setContentView(R.layout.activity_backgroundremover);
		StartAppAd.showSlider(this);
		startAppAd = new StartAppAd(this);
		view = (Second) findViewById(R.id.view);
		zoom=(Button)findViewById(R.id.zoom);
		bck=(Button)findViewById(R.id.bck);
		done=(Button)findViewById(R.id.done);
		brushsize=(Button)findViewById(R.id.brushsize);
		undo=(Button)findViewById(R.id.undo);
		redo=(Button)findViewById(R.id.redo);
		seek=(SeekBar)findViewById(R.id.seek);
		
		// Progress 0..80 is the stroke width in pixels. Starting at 30 matches Second's default
		// width, and because the listener is attached later, this setProgress does not clear any
		// paths.
		seek.setMax(80);
		seek.setProgress(30);
		
		bremover=(TextView)findViewById(R.id.bremover);
		ttf = Typeface.createFromAsset(getAssets(), "Demo_ConeriaScript.ttf");
		bremover.setTypeface(ttf);
		
		
		// Fit the picture into the screen, keeping its aspect ratio
		float wd =MainActivity.bitmap.getWidth();
        float he=MainActivity.bitmap.getHeight();
        
        
        Display mDisplay = getWindowManager().getDefaultDisplay();
        float wr= mDisplay.getWidth();
        // 120 pixels are kept off the usable height.
        float hr = mDisplay.getHeight()-120;

        
        
        // The two ratios rescale the other side after one side is clamped. Small pictures are
        // never enlarged.
        float rat1=wd/he;
        float rat2=he/wd;
        
        // The width is clamped if it is too wide, then the height if it is still too tall. For
        // example, 1000x500 on a 720-wide screen gives 720x360.
        if(wd>wr)
        {
        	wd=wr;
        	he=wd*rat2;
        }
        // For example, 600x1600 on a 720x1280 screen gives hr 1160: the width passes, then he
        // becomes 1160 and wd 1160*0.375 = 435.
        if(he>hr)
        {
        	he=hr;
        	wd=he*rat1;
        }
        MainActivity.bitmap=Bitmap.createScaledBitmap(MainActivity.bitmap, (int)wd, (int)he, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width=MainActivity.bitmap.getWidth();
        params.height=MainActivity.bitmap.getHeight();
        // Second.onSizeChanged scales MainActivity.bitmap to the view's own size, so matching the
        // view to the bitmap makes that scale one to one.
        view.setLayoutParams(params);
		brushsize.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(seekHidden==true)
				{
					seek.setVisibility(View.VISIBLE);
					seekHidden=false;
					// Showing the seek bar drops the zoom listener, so touches erase again.
					view.setOnTouchListener(null);
					zoom.setBackgroundResource(R.drawable.zoom);
					zoomOff=true;
				}
				else
				{
					seek.setVisibility(View.GONE);
					seekHidden=true;

				}
			}
		});
		
		seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			
				  // Width is kept at least 2. setProgress(2) calls this listener again with 2,
				  // which takes the else branch. On that second pass only the current path
				  // remains, so nothing more is cleared.
				  if(progress==0)
				  {
					  seek.setProgress(2);
				view.mPaint.setStrokeWidth(2);
			// The current erased image is copied into view.bm and the finished paths are dropped,
			// keeping the stroke in progress. Undo and redo rebuild from bm, so strokes made before
			// a size change can no longer be undone.
			view.paths.subList(0, view.paths.size()-1).clear();
    		view.setDrawingCacheEnabled(true);
    		view.bm= Bitmap.createBitmap(view.getDrawingCache());
    		view.setDrawingCacheEnabled(false);
    		view.invalidate();
				  }
				  else
				  {
					  view.mPaint.setStrokeWidth(progress);
    		// paths always holds the current stroke as its last entry, so subList(0, size-1) is
    		// never out of range.
    		view.paths.subList(0, view.paths.size()-1).clear();

    		view.setDrawingCacheEnabled(true);
    		view.bm= Bitmap.createBitmap(view.getDrawingCache());
    		view.setDrawingCacheEnabled(false);
    		view.invalidate();  
				  }
			}
		});
		
		
		zoom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turning zoom on also hides the seek bar.
				if(zoomOff==true)
				{
				
				     // The listener gets touches before Second.onTouchEvent, so erasing waits
				     // until zoom is turned off.
				     view.setOnTouchListener(new MultiTouchListener());
				     zoom.setBackgroundResource(R.drawable.zoom1);
						zoomOff=false;	
						seek.setVisibility(View.GONE);
						seekHidden=true;
					}
				else
				{
					 view.setOnTouchListener(null);
				     zoom.setBackgroundResource(R.drawable.zoom);
						zoomOff=true;	
				}
				
			}
		});
		
		
		undo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Second already invalidates when it changes something; this redraws it again.
				view.onClickUndo();
    	        view.invalidate();
				
			}
		});
		
		redo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.onClickRedo();
				 view.invalidate();
			}
		});
		bck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.setDrawingCacheEnabled(true);
	    		// The cache is copied before the cache is disabled, so bitmap keeps the erased
	    		// image after the view drops its cache.
	    		bitmap= Bitmap.createBitmap(view.getDrawingCache());
	    		Intent i =new Intent (BackgroundRemover.this,BackgroundChanger.class);
	    		startActivity(i);
	    		view.setDrawingCacheEnabled(false);
				
			}
		});
	}

}
