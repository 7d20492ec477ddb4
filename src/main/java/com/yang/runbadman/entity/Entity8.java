/*
 * Draws one zig-zag road segment and tests whether the player's circle touches it. onDraw centres
 * the segment horizontally, puts its bottom at moveHeigth plus startHeigth, and passes that point
 * to onDrawLine. onDrawLine rebuilds the outline (a vertical stub, four 45-degree diagonals
 * alternating right and left, then a top stub) and fills it with roadPaint. The corner fields it
 * writes are what isCrashed reads, so a collision test reflects the latest draw.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity8 extends Entity {

	/**
	 * Sizes start in dp and are scaled by MainActivity.density in the constructor; lineWidth is
	 * the perpendicular width of each diagonal band.
	 */
	private float lineWidth = 100;
	public float lineHeigth = 100;
	private float px, py;
	private Context context;
	private float d;
	private float end;
	public Entity8(GameView gameView) {
		super();
		this.gameView = gameView;
		context = gameView.activity;
		d = MainActivity.density;
		lineWidth *= d;
		lineHeigth *= d;
	}

	Path path = new Path();

	@Override
	public void onDraw(Canvas canvas,float startHeigth) {

		// Centres the bottom stub: with lineWidth 100 the stub ends up spanning px + 20.7 to px +
		// 120.7, whose midpoint px + 70.7 is screenW / 2.
		px = (float) ((gameView.screenW / 2.0F) - (2*lineWidth * Math.sin(0.7853981633974483) / 2));
		py = (float) (gameView.moveHeigth + startHeigth);// 图像距离上面运动的距离加起来
		onDrawLine(canvas, px, py);
	}

	/**
	 * n1 corners trace the left edge and n2 corners the right edge, numbered bottom to top; the
	 * bottom-left start is corner11X at py.
	 */
	float corner02X, corner11X, corner12X, corner21X, corner22X, corner31X, corner32X, corner41X, corner42X, corner51X, corner52X, corner61X, corner62X;
	float corner02Y, corner11Y, corner12Y, corner21Y, corner22Y, corner31Y, corner32Y, corner41Y, corner42Y, corner51Y, corner52Y, corner61Y, corner62Y;

	/**
	 * Corners are first laid out with every band lineWidth / cos45 wide horizontally, then the
	 * stubs are narrowed by cha on each side. Y grows downward, so each step up subtracts.
	 */
	public void onDrawLine(Canvas canvas, float px, float py) {
		path.reset();
		float cornerRR = (float) Math.cos(0.7853981633974483);

		// lineWidth / cos45 is the horizontal span of a 45-degree band of perpendicular width
		// lineWidth, about 141.4 for 100.
		corner02X = (float) ((lineWidth / cornerRR) + px);
		corner02Y = (float) py;
		corner11X = (float) px;
		corner11Y = (float) (py - lineHeigth);
				
		corner12X = (float) corner02X;
		corner12Y = (float) (corner11Y);
		corner21X = (float) (corner11X + (lineHeigth * cornerRR));
		corner21Y = (float) (corner11Y - (lineHeigth * cornerRR));

		corner22X = (float) (corner12X + (lineWidth * cornerRR));
		corner22Y = (float) (corner21Y);
		// The inner diagonals climb 2 * cos45 * lineWidth in both axes, so corner41X returns to
		// corner21X and corner51X to px, keeping the top stub directly above the bottom one.
		corner31X = (float) (corner21X - (2 * cornerRR * lineWidth));
		corner31Y = (float) (corner21Y - (2 * cornerRR * lineWidth));

		corner32X = (float) (corner31X + (lineWidth / cornerRR));
		corner32Y = (float) corner31Y;
		corner41X = (float) (corner31X + (2 * cornerRR * lineWidth));
		corner41Y = (float) (corner31Y - (2 * cornerRR * lineWidth));

		corner42X = (float) (corner41X + (lineWidth / cornerRR));
		corner42Y = (float) (corner41Y);

		corner51X = (float) (corner41X - (lineHeigth * cornerRR));
		corner51Y = (float) (corner41Y - (lineHeigth * cornerRR));

		corner52X = (float) (corner51X + (lineWidth / cornerRR));
		corner52Y = (float) (corner51Y);

		corner61X = (float) corner51X;
		corner61Y = (float) (corner51Y - (lineHeigth));
		corner62X = (float) corner52X;
		corner62Y = (float) (corner61Y);
		// With both sizes 100, cha = (141.4 - 100) / 2 ≈ 20.7, making each stub lineHeigth wide.
		// Moving corner11 right and up by cha keeps it on the same 45-degree line to corner21,
		// bevelling the join.
		float cha = (float) ((lineWidth / cornerRR) - lineHeigth) / 2;
		corner11X = (float) (px + cha);
		corner11Y = (float) (corner11Y - cha);
		corner02X = (float) (corner02X - cha);
		corner12X = (float) corner02X;
		corner12Y = (float) (corner12Y + cha);

		corner52X = (float) (corner52X - cha);
		corner52Y = (float) (corner52Y - cha);
		corner62X = (float) corner52X;

		corner51X = (float) (corner51X + cha);
		corner61X = (float) corner51X;
		corner51Y = (float) (corner51Y + cha);

		path.moveTo((float) corner11X, (float) py);
		path.lineTo((float) corner11X, (float) corner11Y);
		path.lineTo((float) corner21X, (float) corner21Y);
		path.lineTo((float) corner31X, (float) corner31Y);
		path.lineTo((float) corner41X, (float) corner41Y);
		path.lineTo((float) corner51X, (float) corner51Y);
		path.lineTo((float) corner61X, (float) corner61Y);
		path.lineTo((float) corner62X, (float) corner62Y);
		path.lineTo((float) corner52X, (float) corner52Y);
		path.lineTo((float) corner42X, (float) corner42Y);
		path.lineTo((float) corner32X, (float) corner32Y);
		path.lineTo((float) corner22X, (float) corner22Y);
		path.lineTo((float) corner12X, (float) corner12Y);
		path.lineTo((float) corner02X, (float) corner02Y);

		path.close();

		canvas.drawPath(path, roadPaint);
		
	}

	/**
	 * Stores the value as given, without the density scaling the constructor applies.
	 */
	public void setLineHeigth(int lineHeigth) {
		this.lineHeigth = lineHeigth;
	}

	/**
	 * Stubs plus diagonal climb, 2h + 2h·cos45 + 4w·cos45, which this matches when lineWidth
	 * equals lineHeigth: 200 + 424.3 ≈ 624.3, the distance from py to corner61Y.
	 */
	@Override
	public float getEnd() {
		return (float) (2 * lineHeigth + 6 * Math.sin(0.7853981633974483) * lineHeigth);
	}
	
	/**
	 * Reads the corners left by the last onDrawLine, so it must follow a draw.
	 */
	@Override
	public boolean isCrashed(float playboyCx, float playboyCy,
			float lastplayboyCx, float lastplayboyCy, float roleR) {
		boolean isCrash = true;
		//判断隐藏段碰撞
		float a=(float) Math.cos(0.7853981633974483);
		// These three tests catch a centre within a stub's height but beside it (the top stub
		// shares the bottom stub's x bounds), or within the segment's height but left of corner31X
		// or right of corner22X.
		if((corner02Y>playboyCy&&playboyCy>corner12Y)&&(playboyCx>corner02X||playboyCx<corner11X))isCrash =true;
		else if((corner52Y>playboyCy&&playboyCy>corner62Y)&&(playboyCx>corner02X||playboyCx<corner11X))isCrash =true;
		else if((corner02Y>playboyCy&&playboyCy>corner62Y)&&(playboyCx>corner22X||playboyCx<corner31X))isCrash =true;
		else if(py-playboyCy>=0&&playboyCy-corner61Y>=0){
			// Otherwise, while the centre lies between py and corner61Y, each edge is sampled
			// pixel by pixel and the first sample closer than roleR reports a crash; vertical
			// edges step in y, diagonals in x.
			for (int i = (int)py; i>= corner11Y; i--) {
				if(Math.sqrt((corner11X-playboyCx)*(corner11X-playboyCx)+(i-playboyCy)*(i-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner02Y; i>= corner12Y; i--) {
				if(Math.sqrt((corner02X-playboyCx)*(corner02X-playboyCx)+(i-playboyCy)*(i-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			// On a 45-degree edge y drops one pixel per pixel of x, so the sample is the start
			// corner's y minus |i - cornerX|.
			for (int i = (int)corner11X; i<= corner21X; i++) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner11Y-Math.abs(i-corner11X)-playboyCy)*(corner11Y-Math.abs(i-corner11X)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner12X; i<= corner22X; i++) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner12Y-Math.abs(i-corner12X)-playboyCy)*(corner12Y-Math.abs(i-corner12X)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner21X; i>= corner31X; i--) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner21Y-Math.abs(corner21X-i)-playboyCy)*(corner21Y-Math.abs(corner21X-i)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner22X; i>= corner32X; i--) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner22Y-Math.abs(corner22X-i)-playboyCy)*(corner22Y-Math.abs(corner22X-i)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner31X; i<= corner41X; i++) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner31Y-Math.abs(i-corner31X)-playboyCy)*(corner31Y-Math.abs(i-corner31X)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner32X; i<= corner42X; i++) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner32Y-Math.abs(i-corner32X)-playboyCy)*(corner32Y-Math.abs(i-corner32X)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner41X; i>= corner51X; i--) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner41Y-Math.abs(corner41X-i)-playboyCy)*(corner41Y-Math.abs(corner41X-i)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner42X; i>= corner52X; i--) {
				if(Math.sqrt((i-playboyCx)*(i-playboyCx)+(corner42Y-Math.abs(corner42X-i)-playboyCy)*(corner42Y-Math.abs(corner42X-i)-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner51Y; i>= corner61Y; i--) {
				if(Math.sqrt((corner51X-playboyCx)*(corner51X-playboyCx)+(i-playboyCy)*(i-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			for (int i = (int)corner52Y; i>= corner62Y; i--) {
				if(Math.sqrt((corner52X-playboyCx)*(corner52X-playboyCx)+(i-playboyCy)*(i-playboyCy))<roleR){isCrash =true;return isCrash;}
			}
			// No edge sample came within roleR.
			isCrash = false;
		}
		else isCrash = false;
		
		return isCrash;
	}

}
