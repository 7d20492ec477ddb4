/*
 * Builds, draws and collision-tests one road section whose outline is eleven left-side corners
 * mirrored about the screen's vertical center line. onDraw recomputes every corner from the start
 * height plus the view's moveHeigth, fills the outline with roadPaint and paints two background
 * bars across it. isCrashed reads the corners stored by the latest onDraw, so a draw must come
 * first for it to see current positions. getEnd reports the vertical span from corner 0 to corner
 * 10.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity14 extends Entity{
	
	/**
	 * Left-edge x of the outline corners, from 0 at the entry (largest y) to 10 at the exit; each
	 * Right x is screenW minus the matching Left x, which makes the shape mirror-symmetric.
	 */
	float point0LeftX;
	float point0RightX;
	float point10LeftX;
	float point10RightX;
	float point1LeftX;
	float point1RightX;
	float point2LeftX;
	float point2RightX;
	float point3LeftX;
	float point3RightX;
	float point4LeftX;
	float point4RightX;
	float point5LeftX;
	float point5RightX;
	float point6LeftX;
	float point6RightX;
	float point7LeftX;
	float point7RightX;
	float point8LeftX;
	float point8RightX;
	float point9LeftX;
	float point9RightX;
	
	/**
	 * Each Left/Right pair shares one y, and y shrinks from corner 0 to 10 because canvas y grows
	 * downward, so the section extends up the screen.
	 */
	float point0LeftY;
	float point0RightY;
	float point10LeftY;
	float point10RightY;
	float point1LeftY;
	float point1RightY;
	float point2LeftY;
	float point2RightY;
	float point3LeftY;
	float point3RightY;
	float point4LeftY;
	float point4RightY;
	float point5LeftY;
	float point5RightY;
	float point6LeftY;
	float point6RightY;
	float point7LeftY;
	float point7RightY;
	float point8LeftY;
	float point8RightY;
	float point9LeftY;
	float point9RightY;
	
	
	/**
	 * Sizes in dp, turned into pixels once in the constructor; lineWidth is the neck width and
	 * lineHeight sets every straight and diagonal step.
	 */
	private float lineWidth=100;
	private float lineHeight=100;
    Path path = new Path();

	/**
	 * Density 2, for example, turns 100 into 200 pixels; gameView, context and d are assigned here
	 * without being declared in this class.
	 */
	public Entity14(GameView gameView) {
		this.gameView=gameView;
		context=gameView.activity;
		d = MainActivity.density;
		lineWidth *= d;
		lineHeight *= d;
	}

	@Override
	public float getEnd() {

		// Four straight steps of lineHeight plus four 45° steps of lineHeight·sin45; with
		// lineHeight 100 this is 4·(100+70.71) ≈ 682.8.
		return (float)(4*(lineHeight+lineHeight*Math.sin(Math.PI/4)));
	}

	@Override
	public void onDraw(Canvas canvas, float startHeigth) {
		// With screenW 1080 and both sizes 100: corner 0 left x is 490, corner 2 is 440, corner 3
		// about 369.3, corner 5 back at 440, corner 6 at 369.3, and corner 9 back at 490. The road
		// widens, zigzags twice and narrows again.
		point0LeftY=point0RightY=startHeigth+gameView.moveHeigth;
		point0LeftX=(gameView.screenW - lineWidth) / 2;
		point0RightX=(gameView.screenW + lineWidth) / 2;
		point1LeftX=point0LeftX;
		point1RightX=gameView.screenW-point1LeftX;
		point1LeftY=point1RightY=point0RightY-lineHeight;
		// Corner 1 to 2 is a horizontal step outward by half a lineHeight; corner 8 to 9 steps
		// back inward by the same amount.
		point2LeftX=point1LeftX-lineHeight/2;
		point2RightX=gameView.screenW-point2LeftX;
		point2RightY=point2LeftY=point1LeftY;
		// A 45° step moves x and y by the same amount, lineHeight·sin(π/4).
		point3LeftX=(float) (point2LeftX-lineHeight*Math.sin(Math.PI/4));
		point3RightX=gameView.screenW-point3LeftX;
		point3RightY=point3LeftY=(float) (point1LeftY-lineHeight*Math.sin(Math.PI/4));
		point4LeftX=point3LeftX;
		point4RightX=gameView.screenW-point4LeftX;
		point4RightY=point4LeftY=point3LeftY-lineHeight;
		point5LeftX=(float) (point4LeftX+lineHeight*Math.sin(Math.PI/4));
		point5RightX=gameView.screenW-point5LeftX;
		point5RightY=point5LeftY=(float) (point4LeftY-lineHeight*Math.sin(Math.PI/4));
		point6LeftX=(float) (point5LeftX-lineHeight*Math.sin(Math.PI/4));
		point6RightX=gameView.screenW-point6LeftX;
		point6RightY=point6LeftY=(float) (point5LeftY-lineHeight*Math.sin(Math.PI/4));
		point7LeftX=point6LeftX;
		point7RightX=gameView.screenW-point7LeftX;
		point7RightY=point7LeftY=point6LeftY-lineHeight;
		point8LeftX=(float) (point7LeftX+lineHeight*Math.sin(Math.PI/4));
		point8RightX=gameView.screenW-point8LeftX;
		point8RightY=point8LeftY=(float) (point7LeftY-lineHeight*Math.sin(Math.PI/4));
		point9LeftX=point8LeftX+lineHeight/2;
		point9RightX=gameView.screenW-point9LeftX;
		point9RightY=point9LeftY=point8LeftY;
		point10LeftX=point9LeftX;
		point10RightX=gameView.screenW-point10LeftX;
		point10RightY=point10LeftY=point8LeftY-lineHeight;
		
		// The outline runs up the left side from corner 0 to 10, crosses to the right side and
		// comes back down, so close() adds the edge across the entry neck.
		path.reset();
		path.moveTo(point0LeftX, point0LeftY);
		path.lineTo(point1LeftX, point1LeftY);
		path.lineTo(point2LeftX, point2LeftY);
		path.lineTo(point3LeftX, point3LeftY);
		path.lineTo(point4LeftX, point4LeftY);
		path.lineTo(point5LeftX, point5LeftY);
		path.lineTo(point6LeftX, point6LeftY);
		path.lineTo(point7LeftX, point7LeftY);
		path.lineTo(point8LeftX, point8LeftY);
		path.lineTo(point9LeftX, point9LeftY);
		path.lineTo(point10LeftX, point10LeftY);
		path.lineTo(point10RightX, point10RightY);
		path.lineTo(point9RightX, point9RightY);
		path.lineTo(point8RightX, point8RightY);
		path.lineTo(point7RightX, point7RightY);
		path.lineTo(point6RightX, point6RightY);
		path.lineTo(point5RightX, point5RightY);
		path.lineTo(point4RightX, point4RightY);
		path.lineTo(point3RightX, point3RightY);
		path.lineTo(point2RightX, point2RightY);
		path.lineTo(point1RightX, point1RightY);
		path.lineTo(point0RightX, point0RightY);
		path.close();
		canvas.drawPath(path, roadPaint);
		//画门
		ModeTools.drawMoveRect(canvas, backgroundPaint, point0LeftX, point4LeftY+lineHeight/4, point0RightX, point3LeftY-lineHeight/4, 0, 0);
		ModeTools.drawMoveRect(canvas, backgroundPaint, point0LeftX, point7LeftY+lineHeight/4, point0RightX, point6LeftY-lineHeight/4, 0, 0);
	}

	@Override
	public boolean isCrashed(float modex, float modey, float moldx,
			float moldy, float radius) {
		// These band tests use only the center's y and x, not the radius: entry neck, wide middle
		// bounded by corner 4's x, then exit neck.
		if(modey>point1LeftY&&modey<point0LeftY&&(modex<point0LeftX||modex>point0RightX))return true;
		if(modey>point8LeftY&&modey<point1LeftY&&(modex<point4LeftX||modex>point4RightX))return true;
		if(modey>point10LeftY&&modey<point9LeftY&&(modex<point0LeftX||modex>point0RightX))return true;
		// Each slanted or vertical edge goes to ModeTools.checkSingleLine with the radius; the
		// horizontal edges across corners 0 and 10 are not in this list.
		if(ModeTools.checkSingleLine(modex, modey, point0RightX, point0RightY, point1RightX, point1RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point2RightX, point2RightY, point1RightX, point1RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point2RightX, point2RightY, point3RightX, point3RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point3RightX, point3RightY, point4RightX, point4RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point4RightX, point4RightY, point5RightX, point5RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point5RightX, point5RightY, point6RightX, point6RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point6RightX, point6RightY, point7RightX, point7RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point7RightX, point7RightY, point8RightX, point8RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point8RightX, point8RightY, point9RightX, point9RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point10RightX, point10RightY, point9RightX, point9RightY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point0LeftX, point0LeftY, point1LeftX, point1LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point2LeftX, point2LeftY, point1LeftX, point1LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point2LeftX, point2LeftY, point3LeftX, point3LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point3LeftX, point3LeftY, point4LeftX, point4LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point4LeftX, point4LeftY, point5LeftX, point5LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point5LeftX, point5LeftY, point6LeftX, point6LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point6LeftX, point6LeftY, point7LeftX, point7LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point7LeftX, point7LeftY, point8LeftX, point8LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point8LeftX, point8LeftY, point9LeftX, point9LeftY, radius))return true;
		if(ModeTools.checkSingleLine(modex, modey, point10LeftX, point10LeftY, point9LeftX, point9LeftY, radius))return true;
		// These are the same rectangles onDraw paints, so the bar bounds must change in both
		// places together.
		if(ModeTools.checkMoveRect(modex, modey, point0LeftX, point4LeftY+lineHeight/4, point0RightX, point3LeftY-lineHeight/4, 0, 0, radius))return true;
		if(ModeTools.checkMoveRect(modex, modey, point0LeftX, point7LeftY+lineHeight/4, point0RightX, point6LeftY-lineHeight/4, 0, 0, radius))return true;
		return false;
		}

}
