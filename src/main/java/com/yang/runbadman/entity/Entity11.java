/*
 * Builds a road segment from four stacked pieces centred on the screen: a bottom connector strip,
 * a rectangle, a wider rectangle and a top connector strip. A diamond sits lineWidth above the
 * first rectangle's bottom, and a cross sits at the middle of the second. The connector length is
 * whatever screen height the two rectangles leave. onDraw repositions the pieces from startHeigth
 * plus gameView.moveHeigth and records the base y for isCrashed. isCrashed hands each test to
 * ModeTools using the same centres and sizes that were used for drawing.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity11 extends Entity{
    private float lineWidth = 100f;
    /**
     * onDraw sets both y fields to the segment's base y; isCrashed reads lineRightCy.
     */
    private float lineLeftCx, lineLeftCy, lineRightCx, lineRightCy;
    public float lineHeigth = 100f, rect1Height = 300f, rect2Height = 400f;
    public float rect1With = 300f, rect2With = 400f;
    /**
     * Left and right edges set in the constructor stay fixed; onDraw rewrites only top and bottom.
     */
    RectF lineRect, Rect1, Rect2, lineRect2;

    /**
     * Example with density 2 on a 1920 px screen: the rectangles are 600 and 800 high, so
     * lineHeigth = (1920 - 1400)/2 = 260 and getEnd returns 1920.
     */
    public Entity11(GameView gameView) {
        this.gameView = gameView;
        context = this.gameView.activity;
        d = MainActivity.density;
        lineWidth *= d;
        rect2Height *= d;
        rect1Height *= d;
        rect1With *= d;
        rect2With *= d;

        // Bottom and top connector lines share whatever screen height is left after both
        // rectangles; a screen lower than the rectangles leaves them no length.
        lineHeigth = Math.max((gameView.screenH - rect2Height - rect1Height) / 2, 0);
        // Tops and bottoms here are relative to y 0 and are replaced in onDraw. lineRect overlaps
        // Rect1 by 10*d, Rect1 reaches 10*d into Rect2, and lineRect2 reaches 10*d down into
        // Rect2.
        lineRect = new RectF((gameView.screenW - lineWidth) / 2, 0 - lineHeigth - 10 * d + gameView.moveHeigth, (gameView.screenW + lineWidth) / 2, 0 + gameView.moveHeigth);
        Rect1 = new RectF((gameView.screenW - rect1With) / 2, 0 - lineHeigth - rect1Height - 10 * d + gameView.moveHeigth, (gameView.screenW + rect1With) / 2, 0 - lineHeigth + gameView.moveHeigth);
        Rect2 = new RectF((gameView.screenW - rect2With) / 2, 0 - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth, (gameView.screenW + rect2With) / 2, 0 - lineHeigth - rect1Height + gameView.moveHeigth);
        lineRect2 = new RectF((gameView.screenW - lineWidth) / 2, 0 - lineHeigth * 2 - rect1Height - rect2Height + gameView.moveHeigth, (gameView.screenW + lineWidth) / 2, 0 - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth + 10 * d);
    }

    @Override
    public float getEnd() {
        // Both connector lines plus both rectangles: a full screen height where the screen is
        // higher than the rectangles.
        return lineHeigth * 2 + rect1Height + rect2Height;
    }

    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        // This value already includes moveHeigth, whereas the rectangle bounds below add it to
        // startHeigth separately.
        lineLeftCy = lineRightCy = startHeigth + gameView.moveHeigth;
        //底部通道
        lineRect.top = startHeigth - lineHeigth - 10 * d + gameView.moveHeigth;
        lineRect.bottom = startHeigth + gameView.moveHeigth;
        canvas.drawRect(lineRect, roadPaint);
        //第一个矩形
        Rect1.top = startHeigth - lineHeigth - rect1Height - 10 * d + gameView.moveHeigth;
        Rect1.bottom = startHeigth - lineHeigth + gameView.moveHeigth;
        canvas.drawRect(Rect1, roadPaint);
        //第一个矩形上面的碰撞块
        ModeTools.drawDiamond(canvas, gameView.screenW / 2f, lineRightCy - lineHeigth - lineWidth, lineWidth, backgroundPaint);
        //第二个矩形
        Rect2.top = startHeigth - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth;
        Rect2.bottom = startHeigth - lineHeigth - rect1Height + gameView.moveHeigth;
        canvas.drawRect(Rect2, roadPaint);
        //第二个矩形上面的碰撞块
        float centerx = gameView.screenW / 2f;
        // Middle of Rect2 without moveHeigth, which the next call adds.
        float centery = startHeigth - lineHeigth - rect1Height - rect2Height / 2;
        // isCrashed passes the same centre, sizes and gameView.drawTimeCount, so the hit shape
        // matches this drawing.
        ModeTools.drawCrossWithArc(canvas, centerx, centery + gameView.moveHeigth, lineWidth / 4, lineWidth, gameView.drawTimeCount, greenPaint);
        lineRect2.top = startHeigth - lineHeigth * 2 - rect1Height - rect2Height + gameView.moveHeigth;
        lineRect2.bottom = startHeigth - lineHeigth - rect1Height - rect2Height + gameView.moveHeigth + 10 * d;
        canvas.drawRect(lineRect2, roadPaint);
    }

    /**
     * Tests run in this order and the first hit wins: the diamond, the bottom strip rising
     * lineHeigth from the base, both rectangles' walls, the top strip whose bottom is Rect2's top,
     * then the cross. All positions come from the lineRightCy set by the last onDraw.
     */
    @Override
    public boolean isCrashed(float x, float y, float oldx, float oldy, float radius) {
        //菱形撞上
        if (ModeTools.isSmall(x, y, gameView.screenW / 2f, lineRightCy - lineHeigth - lineWidth, radius, lineWidth)) {
            return true;
        }
        //下方车道碰撞块
        else if (ModeTools.checkLine(x, y, (gameView.screenW - lineWidth) / 2, lineRightCy, lineHeigth, lineWidth, radius)) {
            return true;
        }
        //第一个矩形门 左
        else if(ModeTools.checkRect2door(x, y, (gameView.screenW - rect1With) / 2, lineRightCy - lineHeigth, (gameView.screenW - lineWidth) / 2, (gameView.screenW - rect1With) / 2, rect1With, rect1Height, radius)){
            return true;
        }
        //第二个矩形门 左
        else if(ModeTools.checkRect2door(x, y, (gameView.screenW - rect2With) / 2, lineRightCy - lineHeigth - rect1Height, (gameView.screenW - rect1With) / 2, (gameView.screenW - rect2With) / 2, rect2With, rect2Height, radius)){
            return true;
        }
        //第二个矩形的小线
        else if(ModeTools.checkLine(x, y, (gameView.screenW - lineWidth) / 2, lineRightCy - lineHeigth - rect1Height - rect2Height, lineHeigth, lineWidth, radius)){
            return true;
        }
        //第二个矩形中间的旋转十字碰撞块
        else if(ModeTools.checkCrossWithArc(x, y, gameView.screenW / 2f, lineRightCy - lineHeigth - rect1Height - rect2Height / 2, lineWidth / 4, lineWidth, gameView.drawTimeCount, radius)){
            return true;
        }
        else {
            return false;
        }
    }
}
