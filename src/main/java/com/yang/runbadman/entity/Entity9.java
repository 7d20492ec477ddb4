/*
 * Draws a bottom bar, two stacked elliptical rings forming a figure eight, and a top bar, and
 * tests the player's circle against their edges. The constructor scales sizes by density and fixes
 * each shape's x extent; onDraw rewrites only tops and bottoms each frame from moveHeigth plus
 * startHeigth, and keeps that base line in lineLeftCy and lineRightCy. isCrashed derives bar edges
 * and ring centres from that base, so it reflects the last onDraw that did not return early.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity9 extends Entity {

	private float lineWidth = 100, lineHeigth = 100;
	/**
	 * Full widths (B) and heights (A); outer minus inner is (450 - 250) / 2 and (300 - 100) / 2,
	 * both 100, so the ring band matches lineWidth.
	 */
	private float bigOvalA = 300, bigOvalB = 450, ovalA = 100, ovalB = 250;
	private float lineRightCx, lineRightCy, lineLeftCx, lineLeftCy, upCx, upCy,
			downCx, downCy, upfoucsCx, upfoucsCy, downfoucsCx, downfoucsCy;

	public Entity9(GameView gameView) {
		super();
		this.gameView = gameView;
		context = gameView.activity;
		d = MainActivity.density;
		lineWidth *= d;
		bigOvalA *= d;
		bigOvalB *= d;
		ovalA *= d;
		ovalB *= d;
		// Bars are square: height equals the scaled lineWidth.
		lineHeigth = lineWidth;
		// 下方长方形
		mArcline1 = new RectF(
				(gameView.screenW - lineWidth) / 2,
				0 - lineHeigth - 10*d + gameView.moveHeigth,
				 (gameView.screenW + lineWidth) / 2,
				0 + gameView.moveHeigth);
		
		// 下大椭圆
		voalFd = new RectF(
				(gameView.screenW - bigOvalB) / 2,
				0 - lineHeigth - bigOvalA + gameView.moveHeigth,
				 (gameView.screenW + bigOvalB) / 2,
				 0 - lineHeigth + gameView.moveHeigth);
		
		//上大椭圆
		voalFu = new RectF(
				(gameView.screenW - bigOvalB) / 2,
				0 - lineHeigth - bigOvalA * 2 + lineWidth + gameView.moveHeigth,
				 (gameView.screenW + bigOvalB) / 2,
				 0 - lineHeigth + lineWidth - bigOvalA + gameView.moveHeigth);
		
		//下小椭圆
		voalFds = new RectF(
				(gameView.screenW - ovalB) / 2,
				0 - lineHeigth - (bigOvalA - ovalA) / 2 - ovalA + gameView.moveHeigth,
				 (gameView.screenW + ovalB) / 2,
				 0 - lineHeigth - (bigOvalA - ovalA) / 2 + gameView.moveHeigth);
		
		//上小椭圆
		voalFus = new RectF(
				(gameView.screenW - ovalB) / 2,
				0 - lineHeigth - (bigOvalA - ovalA) / 2 - ovalA - lineWidth - ovalA + gameView.moveHeigth,
				 (gameView.screenW + ovalB) / 2,0 - lineHeigth - (bigOvalA - ovalA) / 2 - ovalA - lineWidth + gameView.moveHeigth);
		
		//上方长方形
		lineFdu = new RectF(
				(gameView.screenW - lineWidth) / 2,
				0 - lineHeigth * 2 - bigOvalA * 2 + lineWidth + gameView.moveHeigth,
				 (gameView.screenW + lineWidth) / 2,
				 0 - lineHeigth - bigOvalA * 2 + lineWidth + 10*d + gameView.moveHeigth);
	}
	
	@Override
	public float getEnd() {
		// Bottom of the lower bar to top of the upper bar; with density 1, 200 + 600 - 100 = 700,
		// less lineWidth because the rings overlap by that much.
		return lineHeigth*2+bigOvalA*2-lineWidth;
	}

	@Override
	public void onDraw(Canvas canvas, float startHeigth) {
		// Skips drawing when the base is above the screen top or the segment's top (base minus
		// getEnd) is still below MainActivity.sch.
		if(gameView.moveHeigth + startHeigth<0)return;
    	else if(gameView.moveHeigth + startHeigth-getEnd()>MainActivity.sch)return;
		lineRightCy=lineLeftCy=gameView.moveHeigth + startHeigth;
		// 下方长方形
		mArcline1.top = startHeigth - lineHeigth - 10*d + gameView.moveHeigth;
		mArcline1.bottom = startHeigth + gameView.moveHeigth;
		// The bar is 10 * d taller than lineHeigth, so it overlaps the ring above it.
		canvas.drawRect(mArcline1, roadPaint);
		
		// 下大椭圆
		voalFd.top = startHeigth - lineHeigth - bigOvalA + gameView.moveHeigth;
		voalFd.bottom = startHeigth - lineHeigth + gameView.moveHeigth;
		downCy=startHeigth - lineHeigth - bigOvalA/2 + gameView.moveHeigth;
		downCx=gameView.screenW/2.0F;
		//上大椭圆
		voalFu.top = startHeigth - lineHeigth - bigOvalA * 2 + lineWidth + gameView.moveHeigth;
        voalFu.bottom = startHeigth - lineHeigth + lineWidth - bigOvalA + gameView.moveHeigth;
        upCy=startHeigth - lineHeigth + lineWidth- bigOvalA/2 - bigOvalA + gameView.moveHeigth;
		upCx=gameView.screenW/2.0F;
		// Outer ellipses are filled first; the inner ones painted over in backgroundPaint hollow
		// them into rings, so this order must stay.
		canvas.drawOval(voalFd, roadPaint);
		canvas.drawOval(voalFu, roadPaint);
				
		//下小椭圆
		voalFds.top = startHeigth - lineHeigth - (bigOvalA - ovalA) / 2 - ovalA + gameView.moveHeigth;
		// Inset by (bigOvalA - ovalA) / 2, the inner ellipse shares the outer centre: with density
		// 1 it spans base - 300 to base - 200, centred at base - 250 like voalFd.
		voalFds.bottom =  startHeigth - lineHeigth - (bigOvalA - ovalA) / 2 + gameView.moveHeigth;
		//上小椭圆
		voalFus.top = startHeigth - lineHeigth - (bigOvalA - ovalA) / 2 - ovalA - lineWidth - ovalA + gameView.moveHeigth;
		voalFus.bottom = startHeigth - lineHeigth - (bigOvalA - ovalA) / 2 - ovalA - lineWidth + gameView.moveHeigth;
		canvas.drawOval(voalFds, backgroundPaint);
		canvas.drawOval(voalFus, backgroundPaint);
		
		//上方长方形
		lineFdu.top = startHeigth - lineHeigth*2 - bigOvalA * 2 + lineWidth + gameView.moveHeigth;
        lineFdu.bottom = startHeigth - lineHeigth - bigOvalA * 2 + lineWidth+10*d + gameView.moveHeigth;
        // Drawn last, so its overlap covers the upper ring's outer edge.
        canvas.drawRect(lineFdu, roadPaint);
		
	}
	RectF mArcline1;
	RectF voalFd;
	RectF voalFu;
	RectF voalFds;
	RectF voalFus;
	RectF lineFdu;

	@Override
	public boolean isCrashed(float playboyCx, float playboyCy,
			float lastplayboyCx, float lastplayboyCy, float roleR) {
		boolean isCrash = true;
		// Must run first: it turns the base stored by onDraw into bar edges and ring centres.
		calculateOvalFoucs();
		// Sweeps the circle one pixel column at a time; with roleR zero the loop does not run and
		// the result is false.
		for(float i=(playboyCx-roleR);i<(playboyCx + roleR);i++){
			// a and b are the circle's lower and upper boundary in this column.
			float a=playboyCy + (float) Math.sqrt(roleR*roleR-(i-playboyCx)*(i-playboyCx));
			float b=playboyCy - (float) Math.sqrt(roleR*roleR-(i-playboyCx)*(i-playboyCx));


			// c is where the lower outer ellipse's bottom arc meets a bar edge: (A / B) ·
			// sqrt((B/2)² − (w/2)²) = 146.2 below the ring centre with density 1, so c ≈ base −
			// 103.8, just above the bar top at base − 100.
			float c=lineLeftCy-lineHeigth-bigOvalA/2+bigOvalA/bigOvalB*(float) Math.sqrt(bigOvalB/2*(bigOvalB/2)-(lineLeftCx-gameView.screenW/2)*(lineLeftCx-gameView.screenW/2));
			// This local d shadows the density field; it is base − 350, midway between the ring
			// centres.
			float d=lineLeftCy-lineHeigth-bigOvalA/2-ovalA/2-lineWidth/2;
			// e ≈ base − 596.2, the matching crossing on the upper ring's top arc.
			float e=lineLeftCy-lineHeigth-bigOvalA/2-ovalA-lineWidth-bigOvalA/bigOvalB*(float) Math.sqrt(bigOvalB/2*(bigOvalB/2)-(lineLeftCx-gameView.screenW/2)*(lineLeftCx-gameView.screenW/2));
			if((lineRightCy>playboyCy&&playboyCy>c)&&(playboyCx>lineRightCx||playboyCx<lineLeftCx)){isCrash =true;return isCrash;}
			// Centre within the top bar's height, up to base − 700, but beside it.
			if((e>playboyCy&&playboyCy>lineRightCy-2*lineHeigth-2*bigOvalA+lineWidth)&&(playboyCx>lineRightCx||playboyCx<lineLeftCx)){isCrash =true;return isCrash;}
			// Fires for the column [i, i + 1) that holds a bar edge x.
			if(((lineLeftCy>=a&&a>=c)||(lineLeftCy>=b&&b>=c))&&(i<=lineRightCx&&lineRightCx<i+1||i<=lineLeftCx&&lineLeftCx<i+1)){isCrash =true;return isCrash;}
			// Inside the lower ring's band [d, c], a boundary point on an ellipse edge is a crash.
			// Dividing squared offsets by full axes squared puts each edge at 0.25: a point A/2
			// above the centre gives 0 + 0.25. The outer edge uses |value − 0.25| < 0.001, the
			// inner a 0.249–0.251 window.
			if((d<=a&&a<=c)||(d<=b&&b<=c)){
				if(d<=a&&a<=c&&Math.abs((i-downfoucsCx)*(i-downfoucsCx)/(bigOvalB*bigOvalB)+(a-downfoucsCy)*(a-downfoucsCy)/(bigOvalA*bigOvalA)-0.25)<0.001)return true;
				if(d<=b&&b<=c&&Math.abs((i-downfoucsCx)*(i-downfoucsCx)/(bigOvalB*bigOvalB)+(b-downfoucsCy)*(b-downfoucsCy)/(bigOvalA*bigOvalA)-0.25)<0.001)return true;
				if((i-downfoucsCx)*(i-downfoucsCx)/(ovalB*ovalB)+(a-downfoucsCy)*(a-downfoucsCy)/(ovalA*ovalA)>=0.249&&(i-downfoucsCx)*(i-downfoucsCx)/(ovalB*ovalB)+(a-downfoucsCy)*(a-downfoucsCy)/(ovalA*ovalA)<=0.251)return true;
				if((i-downfoucsCx)*(i-downfoucsCx)/(ovalB*ovalB)+(b-downfoucsCy)*(b-downfoucsCy)/(ovalA*ovalA)>=0.249&&(i-downfoucsCx)*(i-downfoucsCx)/(ovalB*ovalB)+(b-downfoucsCy)*(b-downfoucsCy)/(ovalA*ovalA)<=0.251)return true;
			}
			// Same tests for the upper ring, between e and d.
			if((e<=a&&a<=d)||(e<=b&&b<=d)){
				if(e<=a&&a<=d&&(i-upfoucsCx)*(i-upfoucsCx)/(bigOvalB*bigOvalB)+(a-upfoucsCy)*(a-upfoucsCy)/(bigOvalA*bigOvalA)>=0.249&&(i-upfoucsCx)*(i-upfoucsCx)/(bigOvalB*bigOvalB)+(a-upfoucsCy)*(a-upfoucsCy)/(bigOvalA*bigOvalA)<=0.251)return true;
				if(e<=b&&b<=d&&(i-upfoucsCx)*(i-upfoucsCx)/(bigOvalB*bigOvalB)+(b-upfoucsCy)*(b-upfoucsCy)/(bigOvalA*bigOvalA)>=0.249&&(i-upfoucsCx)*(i-upfoucsCx)/(bigOvalB*bigOvalB)+(b-upfoucsCy)*(b-upfoucsCy)/(bigOvalA*bigOvalA)<=0.251)return true;
				if((i-upfoucsCx)*(i-upfoucsCx)/(ovalB*ovalB)+(a-upfoucsCy)*(a-upfoucsCy)/(ovalA*ovalA)>=0.249&&(i-upfoucsCx)*(i-upfoucsCx)/(ovalB*ovalB)+(a-upfoucsCy)*(a-upfoucsCy)/(ovalA*ovalA)<=0.251)return true;
				if((i-upfoucsCx)*(i-upfoucsCx)/(ovalB*ovalB)+(b-upfoucsCy)*(b-upfoucsCy)/(ovalA*ovalA)>=0.249&&(i-upfoucsCx)*(i-upfoucsCx)/(ovalB*ovalB)+(b-upfoucsCy)*(b-upfoucsCy)/(ovalA*ovalA)<=0.251)return true;

			}
			// Top bar edge columns, over the lineHeigth just above e.
			if((e-lineHeigth<=a&&a<=e||e-lineHeigth<=b&&b<=e)&&(i<=lineRightCx&&lineRightCx<i+1||i<=lineLeftCx&&lineLeftCx<i+1)){isCrash =true;return isCrash;}
		}
		
		isCrash = false;
		return isCrash;
	}
	/**
	 * downfoucsCy is the lower ring centre, matching downCy; the upper centre is lineWidth + ovalA
	 * higher, 200 with density 1, matching upCy.
	 */
	private void calculateOvalFoucs(){
		lineRightCx=(gameView.screenW + lineWidth)/2;
		lineLeftCx=(gameView.screenW - lineWidth) / 2;
		downfoucsCx = gameView.screenW / 2.0F;
		downfoucsCy= lineRightCy		- lineHeigth	- bigOvalA/2;	
		upfoucsCx=gameView.screenW / 2.0F;
		upfoucsCy   =downfoucsCy	- lineWidth	- ovalA;
	}
}
