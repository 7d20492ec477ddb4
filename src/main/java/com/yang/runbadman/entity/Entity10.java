/*
 * Draws one road segment as a closed zigzag outline and tests whether a ball has left or touched
 * that road. The outline climbs from a bottom opening, swings into a left corridor, crosses to a
 * right corridor, and leaves through a top opening in the entry column. onDraw recomputes every
 * vertex from startHeigth plus gameView.moveHeigth and keeps them in fields. isCrashed reads those
 * fields, so it answers for the position last drawn.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

/**
 * Vertices ending in 1 lie on the boundary that starts on the left at the bottom; those ending in
 * 2 lie on the one that starts on the right.
 */
public class Entity10 extends Entity {
    // 从下而上依次为0 1 2 3...7
    private float x01, x02, x11, x12, x21, x22, x31, x32;
    private float x41, x42, x51, x52, x61, x62, x71, x72;
    private float y01, y02, y11, y12, y21, y22, y31, y32;
    private float y41, y42, y51, y52, y61, y62, y71, y72;
    private float lineWidth = 100f;
    /**
     * The constructor replaces this with the scaled lineHeigth1, so by default it equals
     * lineWidth.
     */
    public float lineHeigth = 150f;
    public float lineHeigth1 = 100f;
    /**
     * 中间横线长度
     */
    public float lineCenterLength = 150f;
    Path path = new Path();

    /**
     * Scales sizes by MainActivity.density; lineCenterLength is set to 250*d outright rather than
     * scaled from its initializer.
     */
    public Entity10(GameView gameView) {
        this.gameView = gameView;
        context = this.gameView.activity;
        d = MainActivity.density;
        lineHeigth1 *= d;
        lineWidth *= d;
        lineCenterLength = 250f * d;
        lineHeigth = lineHeigth1;
    }

    @Override
    public float getEnd() {
        // The outline is 2*lineHeigth + 5*lineWidth high, which equals 7*lineWidth only while
        // lineHeigth equals lineWidth, as the constructor leaves it.
        return 7 * lineWidth;
    }

    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        path.reset();
        // Example with density 1, centre 0 and y01 = 0: x01 = -50 and x02 = 50. The left corridor
        // spans x -200 to -100 and the right one 100 to 200 (a shift of 2*(250-100) = 300), and
        // 61/62 return to -50/50.
        x01 = (gameView.screenW - lineWidth) / 2;
        y01 = startHeigth + gameView.moveHeigth;
        x02 = (gameView.screenW + lineWidth) / 2;
        y02 = y01;
        x11 = x01;
        y11 = y01 - lineHeigth;
        x12 = x02;
        y12 = y02 - lineHeigth - lineWidth;
        x21 = x02 - lineCenterLength;
        y21 = y11;
        x22 = x12 - (lineCenterLength - lineWidth);
        y22 = y12;
        x31 = x21;
        y31 = y21 - 3 * lineWidth;
        x32 = x22;
        y32 = y22 - lineWidth;
        x41 = x31 + (2 * lineCenterLength - 2 * lineWidth);
        y41 = y31;
        x42 = x32 + (2 * lineCenterLength - 2 * lineWidth);
        y42 = y32;
        x51 = x41;
        y51 = y41 - lineWidth;
        x52 = x42;
        y52 = y42 - 3 * lineWidth;
        x61 = x51 - (lineCenterLength - lineWidth);
        y61 = y51;
        x62 = x52 - (lineCenterLength - lineWidth);
        y62 = y52;
        x71 = x61;
        // Both top corners end at y01 - 2*lineHeigth - 5*lineWidth, which is -700 in the example,
        // so the exit edge is flat.
        y71 = y61 - lineHeigth - lineWidth;
        x72 = x62;
        y72 = y62 - lineHeigth;
        // Walking up the 1 side and back down the 2 side traces the outline without crossing;
        // close() adds the bottom edge from 02 to 01.
        path.moveTo(x01, y01);
        path.lineTo(x11, y11);
        path.lineTo(x21, y21);
        path.lineTo(x31, y31);
        path.lineTo(x41, y41);
        path.lineTo(x51, y51);
        path.lineTo(x61, y61);
        path.lineTo(x71, y71);
        path.lineTo(x72, y72);
        path.lineTo(x62, y62);
        path.lineTo(x52, y52);
        path.lineTo(x42, y42);
        path.lineTo(x32, y32);
        path.lineTo(x22, y22);
        path.lineTo(x12, y12);
        path.lineTo(x02, y02);
        path.close();
        canvas.drawPath(path, roadPaint);
    }

    /**
     * First the centre alone is compared with horizontal bands, each knowing the road's x range at
     * that height. If no band flags it, points on the circle are tested against the fourteen side
     * walls; the top and bottom edges (the openings) are not tested.
     */
    @Override
    public boolean isCrashed(float x, float y, float oldx, float oldy, float radius) {
        // 01 11 21 31 41 51 61 71
        // 72 62 52 42 32 22 12 02
        if ((y11 < y && y < y01) && (x > x02 || x < x01)) {
            return true;
        } else if ((y12 < y && y < y11) && (x > x12 || x < x21)) {
            return true;
        } else if ((y32 < y && y < y12) && (x > x22 || x < x21)) {
            return true;
        } else if ((y31 < y && y < y32) && (x > x42 || x < x21)) {
            return true;
        } else if ((y51 < y && y < y41) && (x > x42 || x < x41)){
            return true;
        } else if ((y52 < y && y < y51) && (x > x52 || x < x61)) {
            return true;
        } else if ((y72 < y && y < y62) && (x > x62 || x < x61)) {
            return true;
        } else {
            // 沿圆周逐点检查是否贴近边线
            for (float i = x - radius; i <= x + radius; i += 1) {
                // tempY and tempY2 are the circle's lower and upper points on column i, which
                // steps one pixel at a time.
                float tempY = y + (float) Math.sqrt(radius * radius - (i - x) * (i - x));
                float tempY2 = y - (float) Math.sqrt(radius * radius - (i - x) * (i - x));
                // For a vertical wall, a point must lie in the wall's y span and the column must
                // be within margin of its x; the horizontal walls below swap these two roles.
                if (((y11 < tempY && tempY < y01) || (y11 < tempY2 && tempY2 < y01)) && Math.abs(i - x01) < margin) {
                    return true;
                }
                if ((((y12 <= tempY) && (tempY <= (y01))) || ((y12 <= tempY2) && (tempY2 <= (y01)))) && Math.abs(i - x02) < margin) {
                    return true;
                }
                if ((x22 <= i) && (i <= x12) && ((Math.abs(tempY - y12) < margin) || (Math.abs(tempY2 - y12) < margin))) {
                    return true;
                }
                if ((x21 <= i && i <= x11) && (Math.abs(tempY - y11) < margin || (Math.abs(tempY2 - y11) < margin))) {
                    return true;
                }
                if (((y31 <= tempY && tempY <= y21) || (y31 <= tempY2 && tempY2 <= y21)) && Math.abs(i - x21) < margin){
                    return true;
                }
                if (((y32 <= tempY && tempY <= y22) || (y32 <= tempY2 && tempY2 <= y22)) && Math.abs(i - x22) < margin){
                    return true;
                }
                if (((x31 <= i) && (i <= x41)) && ((Math.abs(tempY - y31) < margin) || (Math.abs(tempY2 - y31) < margin))) {
                    return true;
                }
                if (((x32 <= i) && (i <= x42)) && ((Math.abs(tempY - y32) < margin) || (Math.abs(tempY2 - y32) < margin))) {
                    return true;
                }
                if (((y51 <= tempY && tempY <= y41) || (y51 <= tempY2 && tempY2 <= y41)) && Math.abs(i - x41) < margin) {
                    return true;
                }
                if (((y52 <= tempY && tempY <= y42) || (y52 <= tempY2 && tempY2 <= y42)) && Math.abs(i - x42) < margin) {
                    return true;
                }
                if (((x61 <= i) && (i <= x51)) && ((Math.abs(tempY - y51) < margin) || (Math.abs(tempY2 - y51) < margin))) {
                    return true;
                } else if (((x62 <= i) && (i <= x52)) && ((Math.abs(tempY - y52) < margin) || (Math.abs(tempY2 - y52) < margin))) {
                    return true;
                }
                if (((y72 <= tempY && tempY <= y61) || (y72 <= tempY2 && tempY2 <= y61))&& Math.abs(i - x61) < margin) {
                    return true;
                }
                if (((y72 <= tempY && tempY <= y62) || (y72 <= tempY2 && tempY2 <= y62)) &&Math.abs(i - x72) < margin) {
                    return true;
                }
            }
            return false;
        }
    }
}
