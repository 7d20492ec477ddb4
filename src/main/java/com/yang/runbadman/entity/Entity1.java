/*
 * Draws one road segment stacked upward from the start height: a narrow entry strip, a wide
 * rounded chamber holding five diamond obstacles painted in the background colour, and a narrow
 * exit strip. Sizes are scaled by density once in the constructor. onDraw recomputes every
 * position from gameView.moveHeigth each frame and stores the strip corners and diamond points in
 * fields that isCrashed reads, so collision uses the geometry of the latest draw. A ball crashes
 * when it touches a diamond or comes within its radius of a strip wall, a chamber edge away from
 * the openings, or a corner where a strip meets the chamber.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

/**
 * 三角关卡，然后一字消除，然后是大长条关卡
 */
public class Entity1 extends Entity {

	private float Width = 350;
	public float Heigth = 450;
	private float pathMin = 60;
	private float lineWidth = 100;
	public float lineHeigth = 150;
	Path path = new Path();
	private RectF mArc;
	private RectF mArcline1;
	private RectF mArcline2;
	private Context context;
	private float d;

	public Entity1(GameView gameView) {
		this.gameView = gameView;
		context = gameView.activity;
		d = MainActivity.density;
		Width *= d;
		Heigth *= d;
		pathMin *= d;
		lineWidth *= d;
		// The strips are square because lineHeigth takes lineWidth, so its 150 default is
		// replaced; at density 2 each strip is 200 by 200 px.
		lineHeigth = lineWidth;
		mArcline1 = new RectF((gameView.screenW - lineWidth) / 2, 0
				- lineHeigth + gameView.moveHeigth - 10 * d, (gameView.screenW
				+ lineWidth) / 2, gameView.moveHeigth + 0);
		mArc = new RectF((gameView.screenW - Width) / 2, 0 - Heigth,
				(gameView.screenW + Width) / 2, 0);
		mArcline2 = new RectF((gameView.screenW - lineWidth) / 2, 0
				- lineHeigth, (gameView.screenW + lineWidth) / 2, 10 * d + 0);
	}

	/**
	 * bx and by are the entry strip's left edge and bottom, mx and my the chamber's left edge and
	 * bottom, and tx and ty (below) the exit strip's left edge and bottom; all are set in onDraw.
	 */
	private float bx;
	private float by;
	private float mx;
	private float my;
	// 各三角形的底部顶点
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	private float x3;
	private float y3;
	private float x4;
	private float y4;
	private float x5;
	private float y5;
	private float tx;
	private float ty;

	@Override
	public void onDraw(Canvas canvas, float startHeigth) {

		// The entry strip is 10·d taller than lineHeigth, so it overlaps the chamber above it and
		// leaves no gap.
		mArcline1.top = startHeigth - lineHeigth + gameView.moveHeigth - 10 * d;
		mArcline1.bottom = gameView.moveHeigth + startHeigth;

		canvas.drawRect(mArcline1, roadPaint);// 画出小底部矩形
		bx = (gameView.screenW - lineWidth) / 2;
		by = gameView.moveHeigth + startHeigth;

		// Bottom of the chamber, one strip height above the segment base.
		float maxstartHeigth = startHeigth - lineHeigth + gameView.moveHeigth;
		mArc.top = maxstartHeigth - Heigth;
		mArc.bottom = maxstartHeigth;
		canvas.drawRoundRect(mArc, round, round, roadPaint);// 画出中部圆角矩形

		mx = (gameView.screenW - Width) / 2;
		my = maxstartHeigth;

		x1 = gameView.screenW / 2 - 100 * d;
		y1 = maxstartHeigth - 50 * d;
		onDrawPath(canvas, x1, y1);
		x2 = gameView.screenW / 2 - 100 * d;
		// pathMin / cos45 is a diamond's full height, so the tops of the upper pair sit 50·d below
		// the chamber top, mirroring the lower pair, whose bottoms sit 50·d above the chamber
		// bottom.
		y2 = (float) (maxstartHeigth - Heigth + 50 * d + pathMin
				/ Math.cos(Math.PI / 4));
		onDrawPath(canvas, x2, y2);
		x3 = gameView.screenW / 2 + 100 * d;
		y3 = (float) (maxstartHeigth - Heigth + 50 * d + pathMin
				/ Math.cos(Math.PI / 4));
		onDrawPath(canvas, x3, y3);
		x4 = gameView.screenW / 2 + 100 * d;
		y4 = maxstartHeigth - 50 * d;
		onDrawPath(canvas, x4, y4);
		x5 = gameView.screenW / 2;
		// pathMin·cos45 is half a diamond's height, so placing the bottom vertex that far below
		// the chamber's middle centres this diamond vertically.
		y5 = (float) (maxstartHeigth - Heigth / 2 + pathMin
				* Math.cos(Math.PI / 4));
		onDrawPath(canvas, x5, y5);

		float minstartHeigth = maxstartHeigth - Heigth;
		mArcline2.top = minstartHeigth - lineHeigth;
		// The exit strip likewise reaches 10·d down into the chamber.
		mArcline2.bottom = 10 * d + minstartHeigth;

		canvas.drawRect(mArcline2, roadRectPaint);// 画出顶部矩形
		tx = (gameView.screenW - lineWidth) / 2;
		ty = minstartHeigth;

	}

	/**
	 * Draws a square of side pathMin turned 45° with its bottom vertex at (x,y). The side vertices
	 * lie pathMin·cos45 to the left and right and the same distance up; the top lies pathMin/cos45
	 * up. With pathMin 60 at density 1, that is about 42.4 px sideways and 84.9 px to the top.
	 */
	public void onDrawPath(Canvas canvas, float x, float y) {
		path.reset();
		path.moveTo(x, y);
		path.lineTo((float) (x - pathMin * Math.cos(Math.PI / 4)),
				(float) (y - pathMin * Math.cos(Math.PI / 4)));
		path.lineTo(x, (float) (y - pathMin / Math.cos(Math.PI / 4)));
		path.lineTo((float) (x + pathMin * Math.cos(Math.PI / 4)),
				(float) (y - pathMin * Math.cos(Math.PI / 4)));
		path.close();
		canvas.drawPath(path, backgroundPaint);
	}

	@Override
	public float getEnd() {
		// Total segment height is two strips plus the chamber, e.g. 100 + 100 + 450 = 650 at
		// density 1.
		return lineHeigth * 2 + Heigth;
	}

	public boolean isSmall(float x, float y, float cx, float cy, float oldx,
			float oldy, float pathMin, float radius) {
		// Scans every integer point of the diamond whose bottom vertex is (cx,cy). The first loop
		// covers the left half, widening from a single point at the left vertex to the full column
		// at cx; the second loop covers the right half. It returns false as soon as a point lies
		// closer than radius to (x,y) and true if none does, so its cost grows with the square of
		// BL.
		int BL = (int) (pathMin * Math.cos(Math.PI / 4));
		int i, j;
		// 以某点为中心的所有切线上的点
		for (i = (int) (cx - BL); i <= cx; i++) {
			int min_y = (int) ((cy - BL) - (i - (cx - BL)));
			int max_y = (int) ((cy - BL) + (i - (cx - BL)));
			for (j = min_y; j <= max_y; j++) {
				double RD = Math.sqrt((i - x) * (i - x) + (j - y) * (j - y));
				if (radius > RD)// 碰撞到切线时，返回false结束
				{
					return false;
				}
			}
		}
		for (i = (int) cx; i <= cx + BL; i++) {
			int min_y = (int) ((cy - BL) - (cx + BL - i));
			int max_y = (int) ((cy - BL) + (cx + BL - i));
			for (j = min_y; j <= max_y; j++) {
				double RD = Math.sqrt((i - x) * (i - x) + (j - y) * (j - y));
				if (radius > RD)// 碰撞到切线时，返回false结束
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isCrashed(float x, float y, float oldx, float oldy,
			float radius) {
		// A hit on any of the five diamonds, as reported by ModeTools.isSmall, ends the check as a
		// crash before any wall is tested.
		if (ModeTools.isSmall(x, y, oldx, oldy, x1, y1, pathMin, radius)) {
			return true;
		} else if (ModeTools.isSmall(x, y, oldx, oldy, x2, y2, pathMin, radius)) {
			return true;
		} else if (ModeTools.isSmall(x, y, oldx, oldy, x3, y3, pathMin, radius)) {
			return true;
		} else if (ModeTools.isSmall(x, y, oldx, oldy, x4, y4, pathMin, radius)) {
			return true;
		} else if (ModeTools.isSmall(x, y, oldx, oldy, x5, y5, pathMin, radius)) {
			return true;
		} else {
			// Within the entry strip's height, the ball crashes inside radius of either side wall.
			// At density 1 with screenW 480 the walls are at 190 and 290, so a ball of radius 10
			// at x 195 crashes.
			if (by - lineHeigth - y < 0 && by - y >= 0) {
				if (x - bx < radius || bx + lineWidth - x < radius) {
					return true;
				}
			} else {
				// Outside that height, only the two top corners, where the strip opens into the
				// chamber, are tested by distance.
				float x1 = bx;
				float y1 = by - lineHeigth;// 左上角点
				float x2 = bx + lineWidth;
				float y2 = by - lineHeigth;// 右上角点
				double RD1 = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y)
						* (y1 - y));
				double RD2 = Math.sqrt((x2 - x) * (x2 - x) + (y2 - y)
						* (y2 - y));
				if (RD1 > radius && RD2 > radius) {

				} else {
					return true;
				}

			}
			// Near any chamber edge the ball crashes unless its x lies strictly inside the strip
			// column, which covers the openings to both strips because tx equals bx.
			if (my - Heigth - y <= 0 && my - y >= 0) {
				if (x - mx < radius || mx + Width - x < radius || my - y < radius
						|| y - (my - Heigth) < radius) {

					if (x - bx > 0 && bx + lineWidth - x > 0) {

					} else {
						return true;
					}
				}

			}

			// Inside the exit strip the ball must stay more than radius from both walls; outside
			// it, the strip's two bottom corners at ty are tested by distance.
			if (ty - lineHeigth - y < 0 && ty - y > 0) {
				if (x - tx > radius && tx + lineWidth - x > radius) {

				} else {
					return true;
				}
			} else {
				float x1 = tx;
				float y1 = ty;// 左下角点
				float x2 = tx + lineWidth;
				float y2 = ty;// 右下角点
				double RD1 = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y)
						* (y1 - y));
				double RD2 = Math.sqrt((x2 - x) * (x2 - x) + (y2 - y)
						* (y2 - y));
				if (RD1 > radius && RD2 > radius) {

				} else {
					return true;
				}

			}
		}
		return false;
	}

}
