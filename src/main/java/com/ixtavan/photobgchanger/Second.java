/*
 * Erases parts of a photo where the user drags a finger, on an editable copy that undo and redo
 * can rebuild. onSizeChanged scales MainActivity.bitmap to the view into bm and copies bm into the
 * mutable bitmap behind pcanvas, so it must run before any drawing or touch. Touch events grow
 * mPath, onDraw paints it into bitmap with an erasing paint and shows the result, and while the
 * finger is down it also draws a 1.5x loupe. touch_up keeps the finished path in paths, and undo
 * and redo redraw bitmap from bm by replaying paths.
 */
package com.ixtavan.photobgchanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class Second extends View {

	int r=0;
	/**
	 * Moves under 4 pixels on both axes are ignored, so the path does not fill with tiny segments.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	Bitmap mBitmap;
	Canvas mCanvas;
	Path mPath;
	Paint mPaint;
	private float mX, mY;
	/**
	 * touch_up appends a fresh mPath, so the last entry is the stroke in progress; undo and redo
	 * act on the finished strokes before it.
	 */
	public ArrayList<Path> paths = new ArrayList<Path>();
	public ArrayList<Path> undonePaths = new ArrayList<Path>();
	Canvas pcanvas;
	/**
	 * The edited image that is shown and erased into.
	 */
	static Bitmap bitmap;
	/**
	 * The unerased base that undo and redo restart from. BackgroundRemover replaces it with a
	 * snapshot when the brush size changes.
	 */
	static Bitmap bm;
	BitmapShader mShader;
	Matrix matrix;
	Paint paint;
	int x=0;
	int y=0;
	int h,w;
	int screenW;
	int screenH;
	int h1,w1;
	/**
	 * True from ACTION_DOWN until ACTION_UP; onDraw shows the loupe only then.
	 */
	Boolean sh =false;
	public Second(Context context, AttributeSet att) {
		super(context, att);
		Log.v("Panel", ">>>>>>");
		setFocusable(true);

		mPath = new Path();
		mPaint = new Paint();
	    mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(Color.TRANSPARENT);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(30);
		// A transparent colour with DST_IN multiplies the destination by the source alpha of 0, so
		// stroked pixels become transparent.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// A blur of radius 5 softens the stroke edges.
		mPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
		mPaint.setAntiAlias(true);
		

		// Seeds paths with the current stroke, so paths never holds fewer than one entry.
		paths.add(mPath);
		r=50;
		

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
	    super.onSizeChanged(w, h, oldw, oldh);
	    screenW = w;
	    screenH = h;  

		bm=MainActivity.bitmap;

	    bm=Bitmap.createScaledBitmap(bm, screenW, screenH, false);

	    bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),          
	            Bitmap.Config.ARGB_8888);    
	    pcanvas = new Canvas();
	    pcanvas.setBitmap(bitmap); 
	    // bm is drawn into bitmap, a separate ARGB_8888 copy that pcanvas edits.
	    pcanvas.drawBitmap(bm, 0, 0, null);
	    w1=bm.getWidth();
	    h1=bm.getHeight();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas)
	{
		// Finished paths are already in bitmap; drawing them again would wear down their soft edges.
		pcanvas.drawPath(mPath, mPaint);
		  Rect back = new Rect();
	        back.set(0, 0, w1, h1);
	        canvas.drawBitmap(bitmap, null, back, new Paint());

	        
	        
			// sf averages the view's scale. At 1 or less the loupe sits in a corner; when the view
			// is enlarged, it is drawn around the finger.
			float sx = getScaleX();
	        float sy = getScaleY();
	        float sf=(sx+sy)/2;
			  
			  Bitmap bb = BitmapFactory.decodeResource(getResources(),R.drawable.circle);
			  Bitmap bb1 = BitmapFactory.decodeResource(getResources(),R.drawable.circle1);
			  // Both images are scaled to 200 pixels, the loupe's diameter of twice 100.
			  bb = Bitmap.createScaledBitmap(bb, 200, 200, false);
			  bb1 = Bitmap.createScaledBitmap(bb1, 200, 200, false);
	        
	        // While touching, show a magnified loupe of the area under the finger
	        if(sh==true)
	        {
	        	if (sf<=1) {
	        	
	        		 mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
	        	                Shader.TileMode.CLAMP);

	    			paint = new Paint();
	    	        paint.setShader(mShader);
	        		matrix = new Matrix();
	        		matrix.reset();
	        		// A touch in the left half puts the loupe in the bottom-right corner, and any
	        		// other touch puts it at top-left, away from the finger. The 1.5x scale is
	        		// centred on (x,y) and keeps that point fixed. The translation then moves it
	        		// to the loupe centre: on a 720-wide view, x=200 is shifted by 420 to 620.
	        		if((x>0&&x<(screenW/2)))
	        		{
		        		matrix.postScale(1.5f, 1.5f, x, y);
		        		matrix.postTranslate(-(x-(screenW-100)),-( y-(screenH-100)));
		        		paint.getShader().setLocalMatrix(matrix);
		        		 // bb is drawn under the shader-filled circle and bb1 over it.
		        		 canvas.drawBitmap(bb,(screenW-200),(screenH-200),paint);
		        		canvas.drawCircle((screenW-100),(screenH-100), 100,paint);
		        		 canvas.drawBitmap(bb1,(screenW-200),(screenH-200),paint);
	        		}
	        		else
	        		{
		        		matrix.postScale(1.5f, 1.5f, x, y);
		        		matrix.postTranslate(-(x-100), -(y-100));
		        		paint.getShader().setLocalMatrix(matrix);
		        		 canvas.drawBitmap(bb,0,0,paint);
		        		canvas.drawCircle(100, 100, 100,paint);
		        		 canvas.drawBitmap(bb1,0,0,paint);
	        		}
	        	
	        		
	        		canvas.save();
	        		}
	        	else {
	        		 mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
		        	                Shader.TileMode.CLAMP);
		        	 
		    			paint = new Paint();
		    	        paint.setShader(mShader);
		        		matrix = new Matrix();
		        		matrix.reset();
		        		matrix.postScale(1.5f, 1.5f, x, y);
		        		paint.getShader().setLocalMatrix(matrix);
		        		canvas.drawBitmap(bb,(x-100),(y-100),paint);
		        		canvas.drawCircle(x, y, 100,paint);
		        		canvas.drawBitmap(bb1,(x-100),(y-100),paint);
	        		}
        	   }
	        super.onDraw(canvas);
		}
	
	
	
	private void touch_start(float x, float y){

		// Reuses the current path, which is the last entry in paths, as the new stroke.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y)
	{

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			// Each curve uses the previous point as its control and ends halfway to the new one:
			// from (0,0) to (10,0) it ends at (5,0).
			mPath.quadTo(mX, mY, ((mX + x)/2), ((mY + y)/2));
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// The finished path stays in paths so undo can remove it, and a new Path takes over for
		// the next stroke. A new stroke ends what redo can put back.
		mPath.lineTo(mX, mY);

		pcanvas.drawPath(mPath, mPaint);

		mPath= new Path();
		paths.add(mPath); 
		undonePaths.clear();
	}

	public void onClickUndo() {
		
			// More than one entry means a finished stroke exists. Index size-2 is the newest one,
			// left of the current stroke.
			if (paths.size() > 1) {
				undonePaths.add(paths.remove(paths.size() - 2));
				 
	    		pcanvas = new Canvas();
				pcanvas.setBitmap(bitmap);	
				pcanvas.drawBitmap(bm, 0, 0, null);
				// Replays every remaining path over the fresh copy of bm, including the empty
				// current one.
				for(Path p:paths) {pcanvas.drawPath(p, mPaint);}
				invalidate();
			}
		
			else
            {
                   Log.i("undo","Undo elsecondition"); 
            }
	}
	public void onClickRedo() {
		
		if (undonePaths.size() > 0) {

			// Inserts before the current stroke, so it stays last.
			paths.add(paths.size() - 1, undonePaths.remove(undonePaths.size() - 1));
			
    		pcanvas = new Canvas();
			pcanvas.setBitmap(bitmap);	
			pcanvas.drawBitmap(bm, 0, 0, null);
			for(Path p:paths) {pcanvas.drawPath(p, mPaint);}
			invalidate();
		}

		else
        {
               Log.i("undo","Redo elsecondition"); 
        }
	}

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 x = (int) event.getX();
		 // Kept in fields because onDraw centres the loupe on them.
		 y = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			sh=true;
			// Returning true on ACTION_DOWN asks for the rest of the gesture. getAction keeps
			// pointer-index bits, so second-finger actions fall to default.
			return true;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			sh=true;
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			sh=false;
			break;
		default:
			return false;
		}
		invalidate();
		return false;
	}

}
