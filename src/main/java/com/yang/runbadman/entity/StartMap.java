/*
 * Draws the full-width starting block with instruction text and treats its top edge, except a
 * centred opening, as a wall. onDraw records that edge in x0 and y0 and isCrashed reads them, so
 * the test reflects the last draw.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

//图像
public class StartMap extends Entity {

	private float width;
	private float height;
	private float x0,y0;
	 public StartMap(GameView gameView) {
		
		super();
		this.gameView = gameView;
		context = gameView.activity;	
		d = MainActivity.density;
		height=150*d;
		width=100*d;
		
	}
	
	@Override
	public float getEnd() {
		return height;
	}
	@Override
	public void onDraw(Canvas c,float startHeigth) {

		// The rectangle reaches 5 * d above height, but getEnd and the wall at y0 use height
		// alone.
		RectF ford = new RectF(0, startHeigth - height + gameView.moveHeigth-5*d, gameView.screenW,
				startHeigth + gameView.moveHeigth);
		c.drawRect(ford, roadRectPaint);
		x0=(gameView.screenW-width)/2;
		y0=startHeigth - height + gameView.moveHeigth;
		backgroundPaintNORound.setTextAlign(Paint.Align.CENTER);
		// Size 40 is in pixels, not scaled by density; the text is centred at screenW / 2, 125 * d
		// below the top.
		backgroundPaintNORound.setTextSize(40);
		c.drawText("按住小球移动", ford.right/2, ford.top+125*d, backgroundPaintNORound);

	}
	@Override
	public boolean isCrashed(float playboyCx, float playboyCy,
			float lastplayboyCx, float lastplayboyCy, float roleR) {
		// Crash only within roleR of y0 and left of x0 or right of screenW − x0; the middle 100 *
		// d is open.
		boolean isCrash = true;
		//判断隐藏空白段碰撞
		if(0<playboyCx&&playboyCx<x0&&Math.abs(playboyCy-y0)<roleR)isCrash =true;
		else if (gameView.screenW-x0<playboyCx&&playboyCx<gameView.screenW&&Math.abs(playboyCy-y0)<roleR)isCrash =true;
		else isCrash =false;
		
		return isCrash;
	}


}
