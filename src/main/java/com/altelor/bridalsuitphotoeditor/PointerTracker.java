package com.altelor.bridalsuitphotoeditor;

import android.view.MotionEvent;

/**
 * Tracks up to maxPointers touches. downPoints holds each pointer's latest accepted position and
 * lastPoints the one before it, despite the names.
 */
public class PointerTracker {

    private final Vector2[] downPoints; // based on screen touches
    private final Vector2[] lastPoints; // based on screen touches
    private final int maxPointers;

    public PointerTracker(int maxPointers) {
        this.maxPointers = maxPointers;
        this.downPoints = new Vector2[maxPointers];
        this.lastPoints = new Vector2[maxPointers];
    }

    public boolean isPointerDown(int pointer) {
        return downPoints[pointer] != null;
    }

    /**
     * Counts non-null slots, so a pointer that lifts lowers the count at once.
     */
    public int countActivePointers() {
        int count = 0;
        for (Vector2 point : downPoints) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2 getMovement(int pointer) {
        if (isPointerDown(pointer)) {
            Vector2 last = lastPoints[pointer] != null ?
                    lastPoints[pointer] :
                    downPoints[pointer];

            // This returns the current position minus the previous one, the drag step for this
            // event.
            return Vector2.subtract(downPoints[pointer], last);
        } else {
            return new Vector2(); // NULL movement
        }
    }

    private static Vector2 relativeTo(Vector2 v1, Vector2 v2) {
        if (v1 == null || v2 == null) {
            // Both slots must be filled; one-finger callers must not ask for a vector.
            throw new RuntimeException("can't do this on nulls");
        }

        return Vector2.subtract(v2, v1);
    }

    public Vector2 getDownVector(int p1, int p2) {
        return relativeTo(downPoints[p1], downPoints[p2]);
    }

    public Vector2 getCurrentVector(int p1, int p2) {
        return lastPoints[p1] != null && lastPoints[p2] != null ?
                relativeTo(lastPoints[p1], lastPoints[p2]) :
                relativeTo(downPoints[p1], downPoints[p2]);
    }

    public void updatePointers(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // On up, the slot of the pointer whose index the action bits carry is cleared.
        if (action == MotionEvent.ACTION_POINTER_UP ||
                action == MotionEvent.ACTION_UP) {
            int pointer = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            if (pointer < maxPointers) {
                downPoints[pointer] = lastPoints[pointer] = null;
            }
        } else {
            for (int pointer = 0; pointer < maxPointers; pointer++) {
                if (pointer < event.getPointerCount() && event.getPointerId(pointer) < maxPointers) {
                    int id = event.getPointerId(pointer);
                    Vector2 point = new Vector2(event.getX(pointer), event.getY(pointer));

                    if (downPoints[id] == null) {
                        downPoints[id] = point;
                    } else {
                        if (lastPoints[id] != null) {
                            // The previous position is saved before the current one is replaced.
                            lastPoints[id].set(downPoints[id]);
                        } else {
                            lastPoints[id] = new Vector2(downPoints[id]);
                        }

                        // Only follow moves shorter than 64 pixels; larger jumps are ignored
                        Vector2 diff = Vector2.subtract(downPoints[id], point);
                        // Steps of 64 px or more are dropped and the old position kept. A 10 px
                        // step is followed; a 100 px jump is ignored.
                        if (diff.length() < 64) {
                            downPoints[id].set(point);
                        }
                    }
                }
                if (event.findPointerIndex(pointer) < 0) {
                    // Slots whose pointer id is not in the event are cleared.
                    downPoints[pointer] = lastPoints[pointer] = null;
                }
            }
        }
    }
}
