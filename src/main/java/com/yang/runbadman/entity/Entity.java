/*
 * Base for the game's road segments: subclasses draw a segment at a given start height and answer
 * collision queries, while this class skips both for segments that are off screen. Shared static
 * paints give all segments the same road, background and green colours, with corner rounding
 * scaled by screen density. In each frame onDrawAfterChecked must run before
 * isCrashedAfterChecked, because the visibility flag it sets decides whether collision is tested
 * at all.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

/**
 * 编写边界的规则
 * 
 * 编写默认构造道路
 */
public abstract class Entity {

	/**
	 * Corner radius of 10 density-independent pixels, e.g. 20 px at density 2. It is read when the
	 * class loads, so MainActivity.density must already be set.
	 */
	protected static float round = 10 * MainActivity.density;
	protected static Paint roadPaint = new Paint();
	protected static Paint roadRectPaint;
	// 绘制背景
	protected static Paint backgroundPaint;

	protected static Paint backgroundPaintNORound;
	protected static Paint greenPaint;
	protected static Paint testPaint;

	static {
		roadPaint.setColor(Color.parseColor("#fcf6ea"));
		roadPaint.setAntiAlias(true);
		roadPaint.setStrokeWidth(0);
		roadPaint.setPathEffect(new CornerPathEffect(round));
		roadPaint.setStyle(Style.FILL);// 设置填充样式
		/**
		 * 绘制道路的画笔 *
		 */
		roadRectPaint = new Paint();
		roadRectPaint.setColor(Color.parseColor("#fcf6ea"));
		roadRectPaint.setAntiAlias(true);
		roadRectPaint.setStrokeWidth(0);
		roadRectPaint.setStyle(Style.FILL);// 设置填充样式
		roadPaint.setPathEffect(new CornerPathEffect(round));
		roadPaint.setStyle(Style.FILL);// 设置填充样式

		/**
		 * 绘制背景的画笔 *
		 */
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.parseColor("#384967"));
		backgroundPaint.setPathEffect(new CornerPathEffect(round));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStrokeWidth(0);
		backgroundPaint.setStyle(Style.FILL);// 设置填充样式
		// Same colour as backgroundPaint but without the corner effect, so shapes drawn with it
		// keep sharp edges.
		backgroundPaintNORound = new Paint();
		backgroundPaintNORound.setColor(Color.parseColor("#384967"));
		backgroundPaintNORound.setAntiAlias(true);
		backgroundPaintNORound.setStrokeWidth(0);
		backgroundPaintNORound.setStyle(Style.FILL);// 设置填充样式

		greenPaint = new Paint();
		greenPaint.setColor(Color.parseColor("#5EB787"));
		greenPaint.setAntiAlias(true);
		greenPaint.setStyle(Style.FILL);// 设置填充样式

		testPaint = new Paint();
		testPaint.setColor(Color.parseColor("#32cd32"));
		testPaint.setAntiAlias(true);
		testPaint.setStyle(Style.FILL);// 设置填充样式
	}

	protected float d;

	protected GameView gameView;

	protected Context context;
	private boolean isDrawing = true;

	protected float margin = 0.51f;
	/**
	 * Set once the whole segment has scrolled below the screen.
	 */
	public boolean hasDrawed = false;

	public Entity() {

	}

	public abstract void onDraw(Canvas canvas, float startHeigth);

	/**
	 * The segment's base sits at moveHeigth + startHeigth and its top lies getEnd() above the
	 * base. A negative base means the segment is still above the screen. A top below sch means it
	 * has passed: base 1600, getEnd 700 and sch 800 give a top of 900 > 800, so hasDrawed is set.
	 */
	public void onDrawAfterChecked(Canvas canvas, float startHeigth) {
		if (gameView != null) {

			if (gameView.moveHeigth + startHeigth < 0) {
				isDrawing = false;
				return;
			}

			if (gameView.moveHeigth + startHeigth - getEnd() > MainActivity.sch) {
				hasDrawed = true;
				isDrawing = false;
				return;
			}
			isDrawing = true;
			onDraw(canvas, startHeigth);
		}

	}

	public abstract boolean isCrashed(float x, float y, float oldx, float oldy,
			float radius);

	public boolean isCrashedAfterChecked(float x, float y, float oldx,
			float oldy, float radius) {
		// A segment skipped in the last draw never reports a crash.
		if (isDrawing) {
			return isCrashed(x, y, oldx, oldy, radius);
		} else {
			return false;
		}

	}

	public abstract float getEnd();

}
