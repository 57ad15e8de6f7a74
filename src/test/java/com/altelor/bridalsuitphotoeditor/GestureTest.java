/*
 * Drives ImageTransformView and ClothOverlayView with synthetic touch events. It measures where
 * each draws its picture by scanning a 200 by 200 bitmap for non-transparent pixels. The tests
 * cover a one-finger drag, a single 64 px step that leaves the drawing unchanged, and a two-finger
 * spread that scales up. They also check that PointerTracker keeps each finger in the slot of its
 * pointer id.
 */
package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureTest {
	static final int SIZE = 200;

	/** A touch with one finger per x, y pair; finger i has pointer id i. */
	static MotionEvent event(int action, float... xy) {
		return event(action, null, xy);
	}

	/** A touch with one finger per x, y pair; finger i has pointer id ids[i]. */
	static MotionEvent event(int action, int[] ids, float... xy) {
		// Coordinates come in x, y pairs, so an odd trailing value would be ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids == null ? i : ids[i];
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, the x and y precision are 1, and the source is a
		// touchscreen.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	/** Where the view draws its picture: the box of its painted pixels. */
	static Rect drawn(View view) {
		Bitmap screen = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// Starts as an inverted box, left 200 and right 0, so the first union shrinks it onto that
		// pixel. With no painted pixel it stays inverted and empty.
		Rect box = new Rect(SIZE, SIZE, 0, 0);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// Any pixel with non-zero alpha counts as drawn.
				if (Color.alpha(screen.getPixel(x, y)) != 0) {
					box.union(x, y);
				}
			}
		}
		return box;
	}

	/** The photo view and the frame view, each laid out and drawn once, with a red square. */
	static View[] views() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.RED);
		View[] views = { new ImageTransformView(context, square), new ClothOverlayView(context, square) };
		for (View view : views) {
			view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, SIZE, SIZE);
			drawn(view);
		}
		return views;
	}

	@Test
	public void oneFingerDragsAndStepsOf64PxAreIgnored() {
		for (View view : views()) {
			Rect start = drawn(view);
			view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
			// Three moves of 10 px each take the finger from x 100 to 130.
			for (int x = 110; x <= 130; x += 10) {
				view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 100));
			}
			Rect dragged = drawn(view);
			assertEquals(start.top, dragged.top);
			// The left edge moved right, but by no more than the finger's 30 px. The top is
			// unchanged because y stays at 100.
			assertTrue(dragged.left > start.left && dragged.left <= start.left + 30);

			// The jump from 130 to 194 is a single 64 px step, and the drawn box must stay where
			// the drag left it.
			view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 194, 100));
			assertEquals(dragged, drawn(view));
		}
	}

	@Test
	public void twoFingersSpreadingScaleUp() {
		for (View view : views()) {
			Rect start = drawn(view);
			view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 80, 100));
			// The second finger goes down at pointer index 1, shifted into the action's
			// pointer-index bits.
			view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
					80, 100, 120, 100));
			// The fingers spread from 40 px apart to 60, then to 80.
			view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 70, 100, 130, 100));
			view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 100, 140, 100));
			assertTrue(drawn(view).width() > start.width());
		}
	}

	@Test
	public void trackerKeepsEachFingerInTheSlotOfItsId() {
		// The tracker has two slots, for pointer ids 0 and 1.
		PointerTracker tracker = new PointerTracker(2);
		tracker.updatePointers(event(MotionEvent.ACTION_DOWN, 80, 100));
		tracker.updatePointers(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				80, 100, 120, 100));
		// The first finger lifts; the second keeps id 1 and moves alone.
		tracker.updatePointers(event(MotionEvent.ACTION_POINTER_UP, 80, 100, 120, 100));
		tracker.updatePointers(event(MotionEvent.ACTION_MOVE, new int[] { 1 }, 130, 100));
		// A third finger, id 2, has no slot: it moves and lifts without disturbing the second.
		tracker.updatePointers(event(MotionEvent.ACTION_MOVE, new int[] { 1, 2 }, 140, 100, 20, 20));
		// Index 1 in this event is the finger with id 2, the one without a slot.
		tracker.updatePointers(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new int[] { 1, 2 }, 140, 100, 20, 20));
		// Only id 1 remains: id 0 has lifted and id 2 never had a slot.
		assertEquals(1, tracker.countActivePointers());
		// 10 is the x step of id 1 from 130 to 140, so the third finger's events left that slot
		// alone.
		assertEquals(10, tracker.getMovement(1).getX(), 0);
	}
}
