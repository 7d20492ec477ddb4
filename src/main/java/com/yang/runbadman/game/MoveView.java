/*
 * A draggable ball view. On its first draw it places the ball near the bottom centre. Each draw
 * clamps the ball inside the view, copies its current and resting positions into the shared
 * ScaneMap, then paints the ball and a fading trail. A drag starts only when a press lands within
 * one radius of the resting point. Moves then add trail points, and a release makes the release
 * point the new resting point. setSm must be called before the first draw or move event, because
 * both use sm directly.
 */
package com.yang.runbadman.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.R;
import com.yang.runbadman.infer.onScorpListener;
import com.yang.runbadman.util.ScaneMap;

import java.util.LinkedList;
import java.util.Queue;

public class MoveView extends View {

	private Paint paint;
	/**
	 * Static, so every instance shares it, and each constructor rewrites it via initPaint. For
	 * example, a density of 2 gives 60 px.
	 */
	public static float radius = 30;
	public float cx = 50, cy = 50;
	/**
	 * Last resting centre: a new drag must start within radius of it, and a rejected press snaps
	 * the ball back here.
	 */
	private float oldcx = 50, oldcy = 50;
	private Canvas canvas;
	public int screenW, screenH;
	public boolean isInit;
	public boolean isMove;
	public boolean isCanMove = false;
	public boolean canDraw = false;

	/**
	 * Trail points, oldest first; each move keeps it at most shadowCount long.
	 */
	public Queue<Point> shadowPoints;
	private int shadowCount = 10;
	private Point oldPoint;

	private int moveCount = 0;
	private onScorpListener listener;

	public MoveView(Context context) {
		super(context);
		initPaint();
		shadowPoints = new LinkedList<Point>();
	}

	public MoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		shadowPoints = new LinkedList<Point>();
	}

	private void initPaint() {
		radius = 30 * MainActivity.density;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.move_ball));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		screenW = this.getWidth();
		screenH = this.getHeight();
		if (!isInit) {

			// Starts at horizontal centre, 100 dp above the bottom edge.
			cx = screenW / 2;
			cy = screenH - MainActivity.density * 100;
			oldcx = getWidth() / 2;
			oldcy = getHeight() - MainActivity.density * 100;

			isInit = true;
		}
		canvas.drawColor(Color.TRANSPARENT);
		// Clamping comes before the copy to sm, so collision checks see the on-screen position.
		revise();

		sm.setOldx(oldcx);
		sm.setOldy(oldcy);
		sm.setX(cx);
		sm.setY(cy);

		canvas.drawCircle(cx, cy, radius, paint);
		isInit = true;

		if (isCanMove) {
			Point[] points = shadowPoints.toArray(new Point[shadowPoints.size()]);
			// Stops at i > 0, so the oldest queued point is never drawn. A point with drawCount 15
			// draws at alpha 127 and half radius, shrinking by one each frame until drawCount
			// reaches 1.
			for (int i = points.length - 1; i > 0; i--) {
				if (1 < points[i].drawCount) {
					paint.setAlpha((points[i].drawCount) * 255 / 30);
					canvas.drawCircle(points[i].getX(), points[i].getY(), radius * points[i].drawCount / 30, paint);
					points[i].drawCount--;

				}

			}
		}
		// Restores full opacity so the next frame's ball is not drawn faded.
		paint.setAlpha(255);
	}

	/**
	 * Keeps the whole circle inside the view, e.g. width 1080 and radius 60 limit cx to 60..1020.
	 */
	private void revise() {
		if (cx <= radius) {
			cx = radius;
		}

		else if (cx >= screenW - radius) {
			cx = screenW - radius;
		}

		if (cy <= radius) {
			cy = radius;
		}

		else if (cy >= screenH - radius) {
			cy = screenH - radius;
		}

	}

	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			// While isMove is set, touches do not reposition the ball.
			if (!isMove) {
				cx = (int) event.getX();
				cy = (int) event.getY();
			}
			// A press farther than radius from the resting centre cancels the drag and restores
			// that centre.
			if (distance(oldcx, oldcy, cx, cy) < radius) {
				isCanMove = true;
			} else {
				isCanMove = false;
				oldPoint = null;
				cy = oldcy;
				cx = oldcx;
			}

			break;

		case MotionEvent.ACTION_MOVE:// 移动
			if (!isMove && isCanMove) {

				cx = (int) event.getX();
				cy = (int) event.getY();

				if (oldPoint == null) {

					shadowPoints.add(new Point(cx, cy));
					oldPoint = new Point(cx, cy);
				} else {
					// A new trail point is recorded only after the finger moves more than one
					// radius from the last recorded point.
					if (distance(new Point(cx, cy), oldPoint) > radius) {
						shadowPoints.add(new Point(cx, cy));
						oldPoint = new Point(cx, cy);
					}
					if (shadowPoints.size() > shadowCount) {
						shadowPoints.poll();

					}
				}

				sm.setOldx(oldcx);
				sm.setOldy(oldcy);
				sm.setX(cx);
				sm.setY(cy);

				this.postInvalidate();
			} else {
				this.postInvalidate();
			}
			break;

		case MotionEvent.ACTION_UP:// 放开
			if (!isMove) {
				if (isCanMove) {
					cx = (int) event.getX();
					cy = (int) event.getY();
					oldcx = cx;
					oldcy = cy;
					oldPoint = null;
					// A new empty queue drops the whole trail at release.
					shadowPoints = new LinkedList<Point>();
					isCanMove = false;
					this.postInvalidate();
				}
			}
			break;
		}
		return true;
	}

	private float distance(float cx1, float cy1, float cx2, float cy2) {
		float x = cx1 - cx2;
		float y = cy1 - cy2;
		return (float) Math.sqrt(x * x + y * y);
	}

	private float distance(Point p1, Point p2) {
		float x = p1.getX() - p2.getX();
		float y = p1.getY() - p2.getY();
		return (float) Math.sqrt(x * x + y * y);
	}

	private ScaneMap sm;

	public ScaneMap getSm() {
		return sm;
	}

	public void setSm(ScaneMap sm) {
		this.sm = sm;
	}

	/**
	 * Distance in pixels from the bottom edge up to the ball's centre.
	 */
	public int getToScreen() {
		return (int) (screenH - cy);
	}

}
