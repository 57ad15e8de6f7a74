package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap that one finger can drag, and that two fingers can pinch to scale and twist to
 * rotate.
 */
public class ImageTransformView extends View implements View.OnTouchListener {

	/**
	 * Static, so setBitmap changes what every instance draws, but bitmapWidth and bitmapHeight
	 * stay at the size given to the constructor.
	 */
	public static Bitmap bitmap;
	private Matrix matrix = new Matrix();
	// the following variable holds the translating vector
	private Vector2D translation = new Vector2D();
	private float scale = 1, rotation = 0;
	private final int bitmapWidth, bitmapHeight;
	private TouchTracker touchTracker = new TouchTracker(2);
	private boolean initialized = false;

	public ImageTransformView(Context context, Bitmap map) {
		super(context);
		bitmap = map;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		this.setOnTouchListener(this);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!initialized) {
			int viewWidth = getWidth(), viewHeight = getHeight();
			// Centers the image on the first draw, because the view size is not known in the
			// constructor.
			translation.set(viewWidth / 2, viewHeight / 2);
			initialized = true;
		}

		Paint paint = new Paint();
		matrix.reset();
		// Order matters: center the bitmap on the origin, rotate, scale, and only then move it to
		// the translation point.
		matrix.postTranslate(-bitmapWidth / 2.0f, -bitmapHeight / 2.0f);
		matrix.postRotate(toDegrees(rotation));
		matrix.postScale(scale, scale);
		matrix.postTranslate(translation.getX(), translation.getY());
		canvas.drawBitmap(bitmap, matrix, paint);
	}

		public boolean onTouch(View v, MotionEvent event) {
		
		try {

			touchTracker.update(event);

			if (touchTracker.getPointerCount() == 1) {
				Vector2D pt = touchTracker.getMoveDelta(0);
				translation.add(pt);

			} else if (touchTracker.getPointerCount() == 2) {
				Vector2D pf = touchTracker.getVector(0, 1);
				Vector2D pi = touchTracker.getPreviousVector(0, 1);

				float sf = pf.getLength(), si = pi.getLength();
				// Skips zero spacing between the fingers to avoid dividing by zero.
				if (si != 0)
					scale *= sf / si;
				// Rotation is kept in radians and converted for drawing; it decreases by the
				// signed angle from the previous to the current finger vector.
				rotation -= Vector2D.getSignedAngle(pf, pi);
			}

			invalidate();

			
		} catch (Throwable t) {
			
		}
		// Always consumes the event, even if handling threw, so the following move events still
		// arrive.
		return true;
	}

	private static float toDegrees(float rad) {
		return (float) (rad * 180 / Math.PI);
	}

	public static void setBitmap(Bitmap bmap) {
		bitmap = bmap;

	}

}
