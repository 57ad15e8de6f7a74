package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the bitmap centred on a movable point, with drag, pinch-scale and twist-rotate.
 */
public class ImageTransformView extends View implements View.OnTouchListener {

	/**
	 * The bitmap is static, so every instance and setBitmap share it.
	 */
	public static Bitmap bitmap = null;
	private Matrix matrix = new Matrix();
	private Vector2 translation = new Vector2();
	private float scale = 1;
	private float rotation = 0;
	private PointerTracker touchTracker = new PointerTracker(2);
	private boolean initialized = false;
	private final int bitmapWidth;
	private final int bitmapHeight;

	public ImageTransformView(Context context, Bitmap inBitmap) {
		super(context);   

		bitmap = inBitmap;
		// The size is read once, so after setBitmap the pivot still uses this bitmap's size.
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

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
		// This runs in the first draw because the view size is 0 before layout.
		if (!initialized) {
			//start position in the middle
			int screenWidth = getWidth();
			int screenHeight = getHeight();
			translation.set(screenWidth / 2, screenHeight / 2);
			initialized = true;
		}
		Paint paint = new Paint();
		//draw the bitmap using the current scale, rotation and translation
		matrix.reset();
		// The bitmap is centred on the origin so rotation and scale pivot on its middle. For
		// example, a 200x100 bitmap's corner moves to (-100, -50).
		matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
		// rotation is kept in radians; Matrix takes degrees.
		matrix.postRotate(toDegrees(rotation));
		matrix.postScale(scale, scale);
		matrix.postTranslate(translation.getX(), translation.getY());

		canvas.drawBitmap(bitmap, matrix, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {
			//update pointer tracker with the new motion event
			//this keeps track of where the user touched the screen

			touchTracker.updatePointers(event);
			if (touchTracker.countActivePointers() == 1) {
				//one finger: just drag the bitmap
				translation.add(touchTracker.getMovement(0));
			} else if (touchTracker.countActivePointers() == 2) {
				//two fingers: use the distance and angle between the fingers
				//to figure out how to scale and rotate the bitmap

				Vector2 currentVector = touchTracker.getCurrentVector(0, 1);
				Vector2 previousVector = touchTracker.getPreviousVector(0, 1);

				float currentSpan = currentVector.length();
				float previousSpan = previousVector.length();

				if (previousSpan != 0) {
					// scale is multiplied by current finger distance over previous distance. If
					// the fingers go from 100 to 120 px apart, scale grows by 1.2.
					scale = (currentSpan / previousSpan) * scale;
				}

				rotation -= Vector2.angleBetween(currentVector, previousVector);
			}

			invalidate();//force a redraw

		} catch (Throwable t) {
		}

		// Returning true keeps the rest of the gesture coming to this view. Errors such as a null
		// pointer slot are swallowed above.
		return true;
	}
}
