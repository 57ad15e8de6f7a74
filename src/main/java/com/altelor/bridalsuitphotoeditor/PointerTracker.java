/*
 * Keeps touch positions in slots indexed by pointer id, for ids below maxPointers. updatePointers
 * must run on each MotionEvent before the getters are read. The getters turn the current and
 * previous slots into a one-finger drag delta or a two-finger span vector. Moves of 64 px or more
 * between events are dropped, and lifted pointers clear their slot.
 */
package com.altelor.bridalsuitphotoeditor;

import android.view.MotionEvent;

/**
 * Tracks up to maxPointers touches. currentPoints holds each pointer's latest accepted position
 * and previousPoints the one before it.
 */
public class PointerTracker {

    /**
     * A null slot means that pointer is not down.
     */
    private final Vector2[] currentPoints; // based on screen touches
    private final Vector2[] previousPoints; // based on screen touches
    private final int maxPointers;

    public PointerTracker(int maxPointers) {
        this.maxPointers = maxPointers;
        this.currentPoints = new Vector2[maxPointers];
        this.previousPoints = new Vector2[maxPointers];
    }

    /**
     * The pointer must be below maxPointers, or the array index throws.
     */
    public boolean isPointerDown(int pointer) {
        return currentPoints[pointer] != null;
    }

    public int countActivePointers() {
        int count = 0;
        for (Vector2 point : currentPoints) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns current minus previous. For example, previous (100,200) and current (110,195) give
     * (10,-5). With no previous yet the result is zero.
     */
    public Vector2 getMovement(int pointer) {
        if (isPointerDown(pointer)) {
            Vector2 previous = previousPoints[pointer] != null ?
                    previousPoints[pointer] :
                    currentPoints[pointer];

            return Vector2.subtract(currentPoints[pointer], previous);
        } else {
            return new Vector2(); // NULL movement
        }
    }

    /**
     * Gives the vector from v1 to v2, and throws when either pointer is up.
     */
    private static Vector2 relativeTo(Vector2 v1, Vector2 v2) {
        if (v1 == null || v2 == null) {
            throw new RuntimeException("can't do this on nulls");
        }

        return Vector2.subtract(v2, v1);
    }

    public Vector2 getCurrentVector(int p1, int p2) {
        return relativeTo(currentPoints[p1], currentPoints[p2]);
    }

    /**
     * When either previous position is missing it falls back to the current ones. Both vectors are
     * then equal, so callers get a scale ratio of 1 and an angle of 0.
     */
    public Vector2 getPreviousVector(int p1, int p2) {
        return previousPoints[p1] != null && previousPoints[p2] != null ?
                relativeTo(previousPoints[p1], previousPoints[p2]) :
                relativeTo(currentPoints[p1], currentPoints[p2]);
    }

    public void updatePointers(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP compare as
        // plain actions.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // On up, the slot of the pointer whose index the action bits carry is cleared.
        if (action == MotionEvent.ACTION_POINTER_UP ||
                action == MotionEvent.ACTION_UP) {
            // The bits above ACTION_POINTER_ID_SHIFT give the pointer's index, and getPointerId
            // maps that index to its id. For ACTION_UP those bits are 0, so the first pointer is
            // used.
            int pointer = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            if (pointer < maxPointers) {
                currentPoints[pointer] = previousPoints[pointer] = null;
            }
        } else {
            for (int pointer = 0; pointer < maxPointers; pointer++) {
                // The loop value is used as an event index here but as a slot id further down.
                if (pointer < event.getPointerCount() && event.getPointerId(pointer) < maxPointers) {
                    int id = event.getPointerId(pointer);
                    Vector2 point = new Vector2(event.getX(pointer), event.getY(pointer));

                    // The first sighting of a pointer stores its position with no previous, so its
                    // movement is zero.
                    if (currentPoints[id] == null) {
                        currentPoints[id] = point;
                    } else {
                        // Previous is updated even when the new point is then rejected. Previous
                        // then equals current, so a rejected jump gives zero movement.
                        if (previousPoints[id] != null) {
                            previousPoints[id].set(currentPoints[id]);
                        } else {
                            previousPoints[id] = new Vector2(currentPoints[id]);
                        }

                        // Only follow moves shorter than 64 pixels; larger jumps are ignored
                        Vector2 diff = Vector2.subtract(currentPoints[id], point);
                        // A move from (100,100) to (130,140) is 50 px and is accepted. A move to
                        // (100,170) is 70 px and is ignored.
                        if (diff.length() < 64) {
                            currentPoints[id].set(point);
                        }
                    }
                }
                // findPointerIndex takes an id, so a slot is cleared whenever that id is absent
                // from the event.
                if (event.findPointerIndex(pointer) < 0) {
                    // Slots whose pointer id is not in the event are cleared.
                    currentPoints[pointer] = previousPoints[pointer] = null;
                }
            }
        }
    }
}
