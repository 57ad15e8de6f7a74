/*
 * Mutable 2D float vector. set and add change this instance and return it for chaining, while
 * subtract and normalize build new vectors.
 */
package com.altelor.bridalsuitphotoeditor;

public class Vector2 {

    private float x;
    private float y;

    public Vector2() {
    }

    public Vector2(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public Vector2 set(Vector2 v) {
        x = v.getX();
        y = v.getY();
        return this;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 add(Vector2 v) {
        x += v.getX();
        y += v.getY();
        return this;
    }

    public static Vector2 subtract(Vector2 v1, Vector2 v2) {
        return new Vector2(v1.x - v2.x, v1.y - v2.y);
    }

    /**
     * Normalizes both vectors and subtracts their atan2 angles. The result is not wrapped and can
     * range from -2π to 2π. For example, v1 (1,0) and v2 (0,1) give π/2.
     */
    public static float angleBetween(Vector2 v1, Vector2 v2) {
        v1 = normalize(v1);
        v2 = normalize(v2);

        double a1 = Math.atan2(v2.y, v2.x);
        double a2 = Math.atan2(v1.y, v1.x);

        return (float) (a1 - a2);
    }

    public static Vector2 normalize(Vector2 v) {
        float len = v.length();
        // A zero-length vector returns (0,0) instead of dividing by zero.
        return len == 0 ? new Vector2() : new Vector2(v.x / len, v.y / len);
    }

    @Override
    public String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }
}
