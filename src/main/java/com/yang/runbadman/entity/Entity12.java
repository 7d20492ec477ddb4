/*
 * Builds a road segment centred on the screen from a bottom connector strip, a wide rectangle with
 * a green block at its middle, a narrower rectangle and a top connector strip. A diamond sits
 * lineWidth above the narrower rectangle's bottom. The connectors are fixed at lineWidth long, so
 * the segment height does not depend on the screen. onDraw repositions the pieces from startHeigth
 * plus gameView.moveHeigth and stores the base y in lineLeftCy and lineRightCy. isCrashed rebuilds
 * the same shapes from those fields and hands the tests to ModeTools.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity12 extends Entity {
    private float lineWidth = 100f;
    private float lineLeftCx, lineLeftCy, lineRightCx, lineRightCy;
    public float lineHeigth = 100f, rect1Height = 300f, rect2Height = 400f;
    public float rect1With = 300f, rect2With = 400f;
    /**
     * Size of the green block centred in Rect1: 200 by 50 before scaling.
     */
    public float moveRect1With = 200f, moveRect1Height = 50f;
    RectF lineRect, Rect1, Rect2, lineRect2;

    /**
     * Most sizes are assigned outright. With density 1, Rect1 is 450 by 300, Rect2 is 300 by 300
     * and each strip is 100 long, so getEnd returns 800.
     */
    public Entity12(GameView gameView) {
        this.gameView = gameView;
        context = this.gameView.activity;
        d = MainActivity.density;
        lineWidth *= d;
        rect2Height = 300f * d;
        rect1Height *= d;
        moveRect1With *= d;
        moveRect1Height *= d;
        rect1With = 450f * d;
        rect2With = 300f * d;
        lineHeigth = lineWidth;

        // Only the left and right edges set here survive onDraw. lineRect overlaps Rect1, Rect2
        // reaches into Rect1, and lineRect2 reaches into Rect2, each by 10*d.
        lineRect = new RectF((gameView.screenW - lineWidth) / 2, 0 - lineHeigth - 10 * d + gameView.moveHeigth, (gameView.screenW + lineWidth) / 2, 0 + gameView.moveHeigth);
        Rect1 = new RectF((gameView.screenW - rect1With) / 2, 0 - lineHeigth - rect1Height + gameView.moveHeigth, (gameView.screenW + rect1With) / 2, 0 - lineHeigth + gameView.moveHeigth);
        Rect2 = new RectF((gameView.screenW - rect2With) / 2, 0 - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth, (gameView.screenW + rect2With) / 2, 0 - lineHeigth - rect1Height + gameView.moveHeigth + 10 * d);
        lineRect2 = new RectF((gameView.screenW - lineWidth) / 2, 0 - lineHeigth * 2 - rect1Height - rect2Height + gameView.moveHeigth, (gameView.screenW + lineWidth) / 2, 0 - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth + 10 * d);
    }


    @Override
    public float getEnd() {
        return lineHeigth * 2 + rect1Height + rect2Height;
    }

    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        lineLeftCy = lineRightCy = startHeigth + gameView.moveHeigth;
        //底部通道
        lineRect.top = startHeigth - lineHeigth - 10 * d + gameView.moveHeigth;
        lineRect.bottom = startHeigth + gameView.moveHeigth;
        canvas.drawRect(lineRect, roadPaint);
        //第一个矩形
        Rect1.top = startHeigth - lineHeigth - rect1Height + gameView.moveHeigth;
        Rect1.bottom = startHeigth - lineHeigth + gameView.moveHeigth;
        // The block drawn next is centred in Rect1. With density 1 and base y 0, Rect1 spans y
        // -400 to -100 and the block spans -275 to -225, 200 wide around the screen centre.
        canvas.drawRect(Rect1, roadPaint);
        //第一个矩形中间的小碰撞块
        ModeTools.drawMoveRectWithArc(canvas, greenPaint, (gameView.screenW - moveRect1With) / 2, lineRightCy - lineHeigth - rect1Height + (rect1Height - moveRect1Height) / 2, (gameView.screenW + moveRect1With) / 2, lineRightCy - lineHeigth - rect1Height + (rect1Height + moveRect1Height) / 2, lineWidth, gameView.drawTimeCount);
        //第二个矩形
        Rect2.top = startHeigth - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth;
        Rect2.bottom = startHeigth - lineHeigth - rect1Height + gameView.moveHeigth + 10 * d;
        // The diamond drawn next is centred lineWidth above Rect2's bottom edge.
        canvas.drawRect(Rect2, roadPaint);
        //第二个矩形上面的碰撞块
        ModeTools.drawDiamond(canvas, gameView.screenW / 2f, lineLeftCy - lineHeigth - rect1Height - lineWidth, lineWidth, backgroundPaint);
        lineRect2.top = startHeigth - lineHeigth * 2 - rect1Height - rect2Height + gameView.moveHeigth;
        lineRect2.bottom = startHeigth - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth + 10 * d;
        canvas.drawRect(lineRect2, roadPaint);
    }

    /**
     * Tests run in this order and the first hit wins: bottom strip, both rectangles' walls, the
     * diamond, then the block. The block test uses the same corners, lineWidth and
     * gameView.drawTimeCount as its drawing. lineLeftCy and lineRightCy hold the same value after
     * onDraw, so mixing them makes no difference.
     */
    @Override
    public boolean isCrashed(float x, float y, float oldx, float oldy, float radius) {
        //左下方碰撞块
        if (ModeTools.checkLine(x, y, (gameView.screenW - lineWidth) / 2, lineLeftCy, lineHeigth, lineWidth, radius)) {
            return true;
        }
        //第一个矩形门 左
        else if (ModeTools.checkRect2door(x, y, (gameView.screenW - rect1With) / 2, lineLeftCy - lineHeigth, (gameView.screenW - lineWidth) / 2, (gameView.screenW - rect2With) / 2, rect1With, rect1Height, radius)) {
            return true;
        }
        //第二个矩形门 左
        else if (ModeTools.checkRect2door(x, y, (gameView.screenW - rect2With) / 2, lineLeftCy - lineHeigth - rect1Height, (gameView.screenW - rect2With) / 2, (gameView.screenW - lineWidth) / 2, rect2With, rect2Height, radius)) {
            return true;
        }
        //第二个矩形上面的菱形碰撞块
        else if (ModeTools.isSmall(x, y, gameView.screenW / 2f, lineLeftCy - lineHeigth - rect1Height - lineWidth, radius, lineWidth)) {
            return true;
        }
        //第一个矩形中间上下浮动的小碰撞块
        else if (ModeTools.checkMoveRectWithArc(x, y, (gameView.screenW - moveRect1With) / 2, lineRightCy - lineHeigth - rect1Height + (rect1Height - moveRect1Height) / 2, (gameView.screenW + moveRect1With) / 2, lineRightCy - lineHeigth - rect1Height + (rect1Height + moveRect1Height) / 2, lineWidth, gameView.drawTimeCount, radius)) {
            return true;
        } else {
            return false;
        }
    }
}
