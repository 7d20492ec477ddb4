/*
 * Draws a road segment made of 45° zigzag stretches between a bottom and a top straight, and tests
 * whether a circle touches its borders. onDraw centres the road horizontally and puts its bottom
 * at moveHeigth plus the start height. onDrawLine stores every corner in fields, traces the left
 * border up and the right border back down, and fills the closed path with roadPaint. isCrashed
 * reads those stored corners, so its answer follows the geometry of the latest onDraw call. getEnd
 * gives the segment's rise.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity4 extends Entity {

    private float end;

    private float px;
    private float py;
    private Context context;
    private Paint mPaint;

    /**
     * Both start at 100 and are multiplied by density in the constructor, which gives 225 pixels
     * at density 2.25.
     */
    private float lineWidth = 100;
    public float lineHeigth = 100;
    Path path = new Path();
    private float d;
    public Entity4(GameView gameView) {
        this.gameView = gameView;
        context = gameView.activity;
        d = MainActivity.density;
        lineWidth = lineWidth*d;
        lineHeigth = lineHeigth*d;
    }


    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        // px centres the bottom straight on screen; py is its bottom edge, shifted by moveHeigth
        // as the view scrolls.
        px = gameView.screenW / 2f - lineWidth / 2;
        py = gameView.moveHeigth + startHeigth;
        onDrawLine(canvas, px, py);
    }


    float x02;
    float y02;

    float x11;
    float y11;

    float x12;
    float y12;

    float x21;
    float y21;

    float x22;
    float y22;

    float x31;
    float y31;

    float x32;
    float y32;

    float x41;
    float y41;

    float x42;
    float y42;

    float x52;
    float y52;

    float x51;
    float y51;

    float x61;
    float y61;

    float x62;
    float y62;

    float x71;
    float y71;

    float x72;
    float y72;

    float x92;
    float y92;

    /**
     * Points ending in 1 are traced up the left border and points ending in 2 down the right one.
     * An offset written as N*d/2.25 is N pixels at density 2.25, and 2*cos*lineWidth (about 318.2
     * pixels there) separates the two borders of a 45° stretch.
     */
    public void onDrawLine(Canvas canvas, float x0, float y0) {
        path.reset();
        float cos = (float) Math.cos(Math.PI / 4);
        path.moveTo(x0, y0);

        x02 = x0+lineWidth;
        y02 = y0;

        x11 = x0;
        y11 = y0 - lineHeigth;

        x12 = x0+lineWidth;
        // The right border's first corner sits 2*cos*lineWidth - lineWidth lower than the left
        // one, about 93.2 pixels at density 2.25.
        y12 = y11 +2 * cos * lineWidth - lineWidth;

        x21 = (float) (x11 + 150 * d / 2.25);
        y21 = (float) (y11 - 150 * d / 2.25);

        // On this stretch the borders are offset horizontally instead: x22 lies 2*cos*lineWidth
        // right of x21 at the same height.
        x22 = x21+2*cos*lineWidth;
        y22 = y21;

        x31 = (float) (x21 - 50 * d / 2.25);
        y31 = (float) (y21 - 50 * d / 2.25);

        x32 = x31;
        y32 = y31 - 2 * cos * lineWidth;

        x41 = x0;
        // y41 is chosen so that a 45° line from (x31, y31) lands back on the start column x0.
        y41 = y31 + (x31 - x41);

        x42 = x0;
        y42 = y41 - 2 * cos * lineWidth;

        x52 = (float) (x42 - 50 * d / 2.25);
        y52 = (float) (y42 - 50 * d / 2.25);

        x51 = x52 - 2 * cos * lineWidth;
        y51 = y52;

        x61 = x0;
        y61 = y51 - (x61 - x51);

        x62 = x02;
        y62 = y61 + 2 * cos * lineWidth - lineWidth;


        x71 = x0;
        y71 = y61 - lineHeigth ;

        x72 = x0+lineWidth;
        y72 = y71;

        // end is the total rise from y0 to y71. At density 2.25: y11 is 225 above y0, y21 150
        // more, y31 50 more, y41 back down 100, y42 up 318.2, y51 up 50, y61 up 368.2 and y71 up
        // 225, totalling 1286.4 pixels.
        end = y0-y71;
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
     * Stored as pixels without the density factor the constructor applies to the default; used
     * from the next onDrawLine on.
     */
    public void setLineHeigth(int lineHeigth) {
        this.lineHeigth = lineHeigth;
    }

    @Override
    public float getEnd() {
        // A fixed rise scaled by density, not read from end, so it is available before the first
        // draw.
        return (float) (1286.3961*d/2.25);
    }

    /**
     * Returns true when a circle of radius r at (x, y) is off the road or closer than r to any
     * border sample; a distance exactly equal to r is not a crash.
     */
    @Override
    public boolean isCrashed(float x, float y, float oldx, float oldy, float r) {
        float cos = (float) Math.cos(Math.PI / 4);
        // A centre below py or above y71 lies outside this segment and returns false before any
        // other test.
        if (py - y < 0 || y - y71 < 0) {
            return false;
        }
        // x51 and x22 are the leftmost and rightmost corners. On the bottom straight (y12 to y02)
        // and the top straight (y71 to y61) the road spans only px to x02.
        if (x>x22||x<x51
                ||(y>y12&&y<y02&&(x<px||x>x02))
                ||(y>y71&&y<y61&&(x<px||x>x02))){
            return true;
        }
        // Each loop walks one border in whole-pixel steps. A diagonal sample takes its corner's y
        // minus the horizontal distance from that corner, tracing a 45° line, so longer borders
        // cost proportionally more square-root calls.
        double RD;
        for (int i = (int) py; i >= y11; i--) {
            RD = Math.sqrt(((int) px - x)
                    * ((int) px - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) py; i >= y12; i--) {
            RD = Math.sqrt(((int) x02 - x)
                    * ((int) x02 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }

        for (int i = (int) x11; i <= x21; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y11 - Math.abs(i - x11)) - y)
                    * ((y11 - Math.abs(i - x11)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x12; i <= x22; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y12 - Math.abs(i - x12)) - y)
                    * ((y12 - Math.abs(i - x12)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x31; i <= x21; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y21 - Math.abs(x21 - i)) - y)
                    * ((y21 - Math.abs(x21 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x32; i <= x22; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y22 - Math.abs(x22 - i)) - y)
                    * ((y22 - Math.abs(x22 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x41; i <= x31; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y41 - Math.abs(i - x41)) - y)
                    * ((y41 - Math.abs(i - x41)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x42; i <= x32; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y42 - Math.abs(i - x42)) - y)
                    * ((y42 - Math.abs(i - x42)) - y));
            if (r>RD)
                return true;
        }
        // This stretch is measured leftward from the x41 corner; for example, i = x41 - 10 samples
        // y41 - 10.
        for (int i = (int) x51; i <= x41; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y41 - Math.abs(x41 - i)) - y)
                    * ((y41 - Math.abs(x41 - i)) - y));
            if (r>RD)
                return true;
        }

        for (int i = (int) x52; i <= x42; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y42 - Math.abs(x42 - i)) - y)
                    * ((y42 - Math.abs(x42 - i)) - y));
            if (r>RD)
                return true;
        }

        for (int i = (int) x51; i <= x61; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y51 - Math.abs(i - x51)) - y)
                    * ((y51 - Math.abs(i - x51)) - y));
            if (r>RD)
                return true;
        }

        for (int i = (int) x52; i <= x62; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y52 - Math.abs(i - x52)) - y)
                    * ((y52 - Math.abs(i - x52)) - y));
            if (r>RD)
                return true;
        }

        // For the top straight's two verticals, i counts from y61 and y62 up the screen to the top
        // edge at y71 and y72.
        for (int i = (int) y61; i >= y71; i--) {
            RD = Math.sqrt((x61 - x)
                    * (x61 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }

        for (int i = (int) y62; i >= y72; i--) {
            RD = Math.sqrt((x62 - x)
                    * (x62 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        return false;
    }

}
