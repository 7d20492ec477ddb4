package com.yang.runbadman.game;

/**
 * A position on the board. drawCount is how many more frames a trail point is drawn, fading
 * from 30.
 */
public class Point {

	public float x, y;
	public int drawCount = 30;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Reuses the given point for (x, y) instead of allocating one.
	 */
	public static Point PointFree(float x, float y, Point point) {
		point.x = x;
		point.y = y;
		return point;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
