/*
 * Moves and scales the view it is attached to through its translation and scale only, never its
 * drawn content. A down records an anchor point. One-pointer moves shift the view by the offset
 * from that anchor, and two-pointer moves scale it by the ratio of successive finger spans.
 */
package com.ixtavan.photobgchanger;

import android.view.MotionEvent;
import android.view.View;

/**
 * Zoom mode: one finger drags the view, two fingers pinch-scale it. The touch is consumed, so
 * nothing is erased.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private float downX, downY, lastSpan;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX=event.getX();
			downY=event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan=span(event)*v.getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left down takes over the drag.
			int i=event.getActionIndex()==0?1:0;
			downX=event.getX(i);
			downY=event.getY(i);
			break;
		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount()>1)
			{
				// Spans are taken in the parent's units, as event points are in the scaled view's.
				float span=span(event)*v.getScaleX();
				if(lastSpan>0)
				{
					// Example: at scale 1, fingers 40 apart give lastSpan 40, and spreading them
					// to 80 apart gives s=1*80/40=2.
					float s=v.getScaleX()*span/lastSpan;
					v.setScaleX(s);
					v.setScaleY(s);
				}
				lastSpan=span;
			}
			else
			{
				// The point first touched is moved back under the finger.
				v.setTranslationX(v.getTranslationX()+(event.getX()-downX)*v.getScaleX());
				v.setTranslationY(v.getTranslationY()+(event.getY()-downY)*v.getScaleY());
			}
			break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0)-event.getX(1), event.getY(0)-event.getY(1));
	}
}
