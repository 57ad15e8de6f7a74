package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Movable cloth overlay: one finger drags, two fingers scale and rotate around the image centre.
 */
public class ClothOverlayView extends View implements View.OnTouchListener {

	/**
	 * Static, so every overlay shares one bitmap; width and height stay as read in the
	 * constructor.
	 */
	public static Bitmap bitmap = null;
	private Matrix matrix = new Matrix();
	private Vector2 position = new Vector2();
	private float scale = 1;
	private float rotation = 0;
	private PointerTracker pointerTracker = new PointerTracker(2);
	private boolean initialized = false;
	private final int width;
	private final int height;

	public ClothOverlayView(Context context, Bitmap inBitmap) {
		super(context);   

		bitmap = inBitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		this.setOnTouchListener(this);  
	}

	public static void setBitmap(Bitmap inBitmap) {
		bitmap = inBitmap;
	}

	private static float toDegrees(float radians) {
		return (float)(radians * 180.0 / Math.PI); 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This is deferred to the first draw because getWidth and getHeight are 0 before layout.
		if (!initialized) {
			//start position in the middle
			int screenWidth = getWidth();
			int screenHeight = getHeight();
			position.set(screenWidth / 2, screenHeight / 2);
			initialized = true;
		}
		Paint paint = new Paint();
		//draw the bitmap using the current scale, rotation and translation
		matrix.reset();
		// The steps are applied in order: centre on the origin, rotate, scale, then move to
		// position. Swapping rotate and translate would spin the image around its corner.
		matrix.postTranslate(-width / 2f, -height / 2f);
		matrix.postRotate(toDegrees(rotation));
		matrix.postScale(scale, scale);
		matrix.postTranslate(position.getX(), position.getY());

		canvas.drawBitmap(bitmap, matrix, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {
			//update pointer tracker with the new motion event
			//this keeps track of where the user touched the screen

			pointerTracker.updatePointers(event);
			if (pointerTracker.countActivePointers() == 1) {
				//one finger: just drag the bitmap
				position.add(pointerTracker.getMovement(0));

			} else if (pointerTracker.countActivePointers() == 2) {
				//two fingers: use the distance and angle between the fingers
				//to figure out how to scale and rotate the bitmap

				Vector2 currentVector = pointerTracker.getCurrentVector(0, 1);
				Vector2 previousVector = pointerTracker.getPreviousVector(0, 1);

				float currentSpan = currentVector.length();
				float previousSpan = previousVector.length();

				if (previousSpan != 0) {
					// This scales by the ratio of the two-finger spans. A change from 80 to 40 px
					// halves the scale; a previous span of 0 is skipped to avoid an infinite value.
					scale = (currentSpan / previousSpan) * scale;
				}

				rotation -= Vector2.angleBetween(currentVector, previousVector);
			}

			invalidate();//force a redraw
		} catch (Throwable t) {
		}

		// Consuming every event keeps later moves coming; exceptions from the tracker are dropped.
		return true;
	}
}
