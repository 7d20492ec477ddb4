/*
 * Draws one road segment as a filled polygon and tests whether a circle touches its borders.
 * onDraw centres the road horizontally and puts its bottom at moveHeigth plus the given start
 * height. onDrawLine then computes every corner into fields, traces the left border upward and the
 * right border back down, and fills the closed path with roadPaint. isCrashed reads those same
 * corner fields, so its answer always follows the geometry of the most recent onDraw call, and
 * before the first draw they are all zero. getEnd reports how far the segment reaches upward.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

/**
 * 右上一环锁左
 * 起点是(x,y)  路宽是lineWidth  高是lineHeigth
 *
 */
public class Entity3 extends Entity {

    private float end;

    private float px;
    private float py;
    private Context context;

    /**
     * Width and first-straight length both start at 100 and are multiplied by screen density in
     * the constructor, so at density 2.25 both are 225 pixels.
     */
    private float lineWidth = 100;
    public float lineHeigth = 100;
    Path path = new Path();
    private float d;

    public Entity3(GameView gameView) {
        this.gameView = gameView;
        context = gameView.activity;
        d = MainActivity.density;
        lineWidth = lineWidth*d;
        lineHeigth = lineHeigth*d;
    }

    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        // px is the left edge of the first straight, which centres a road of width lineWidth on
        // screen; py is the segment's bottom and moves with moveHeigth as the view scrolls.
        px = gameView.screenW / 2f - lineWidth / 2;
        py = gameView.moveHeigth + startHeigth;
        onDrawLine(canvas, px, py);
    }


    float x11;
    float y11;

    float x21;
    float y21;

    float x22;
    float y22;

    float x12;
    float y12;

    float x02;
    float y02;

    float x31;
    float y31;

    float x32;
    float y32;

    float x4;
    float y4;

    float x51;
    float y51;

    float x52;
    float y52;

    float x6;
    float y6;

    float x71;
    float y71;

    float x72;
    float y72;

    float x81;
    float y81;

    float x82;
    float y82;

    float x91;
    float y91;

    float x92;
    float y92;

    /**
     * Points ending in 1, plus x4, are traced up the left border, and points ending in 2, plus x6,
     * are traced down the right border. Offsets written as N*d/2.25 come to exactly N pixels at
     * density 2.25.
     */
    public void onDrawLine(Canvas canvas, float x, float y) {
        path.reset();
        // Along a 45° stretch the two borders are 2*cos*lineWidth apart vertically. Where a
        // straight meets a diagonal, the right-border corner sits 2*cos*lineWidth - lineWidth
        // higher (smaller y). With lineWidth 225 these are about 318.2 and 93.2 pixels.
        float cos = (float) Math.cos(Math.PI / 4);
        path.moveTo(x, y);

        x11 = x;
        y11 = y - lineHeigth;

        x21 = (float) (x11 - 150 * d / 2.25);
        y21 = (float) (y11 - 150 * d / 2.25);

        x31 = x21;
        y31 = (float) (y21 - 200 * d / 2.25);

        x32 = x31 + lineWidth;
        y32 = (float) (y31 + 50  * d / 2.25);

        x4 = x32;
        y4 = y32 - 2 * cos * lineWidth;

        x51 = (float) (x4 + 200 * d / 2.25);
        y51 = (float) (y4 + 200 * d / 2.25);

        x52 = x51;
        y52 = y51 + 2 * cos * lineWidth;

        x6 = x52 + lineWidth;
        y6 = y52 - lineWidth;

        x71 = x52;
        y71 = (float) (y51 - 100 * d / 2.25);

        x72 = x71 + lineWidth;
        y72 = y71 - (2 * cos * lineWidth - lineWidth);

        x81 = x;
        y81 = y71 - (x71 - x);

        x82 = x + lineWidth;
        y82 = y81 - (2 * cos * lineWidth - lineWidth);

        x91 = x81;
        y91 = (float) (y81 - 200 * d / 2.25);

        x92 = x82;
        y92 = y91;

        x22 = x32;
        y22 = y21 - (2 * cos * lineWidth - lineWidth);

        x12 = x + lineWidth;
        y12 = y11 - (2 * cos * lineWidth - lineWidth);

        x02 = x + lineWidth;
        y02 = y;

        // end is the total rise from y to y91. At density 2.25 the rise is 225 + 150 + 200 - 50 +
        // 318.2 - 200 + 100 + 275 + 200, giving 1218.2 pixels.
        end = y - y91;

        // The path climbs the left border, crosses the top from x91 to x92 and comes back down the
        // right border; close() adds the bottom edge, so reordering these calls changes the
        // outline.
        path.lineTo(x11,y11);
        path.lineTo(x21,y21);
        path.lineTo(x31,y31);
        path.lineTo(x4,y4);
        path.lineTo(x51,y51);
        path.lineTo(x71,y71);
        path.lineTo(x81,y81);
        path.lineTo(x91,y91);
        path.lineTo(x92,y92);
        path.lineTo(x82,y82);
        path.lineTo(x72,y72);
        path.lineTo(x6,y6);
        path.lineTo(x52,y52);
        path.lineTo(x32,y32);
        path.lineTo(x22,y22);
        path.lineTo(x12,y12);
        path.lineTo(x02,y02);
        path.close();
        canvas.drawPath(path, roadPaint);
    }

    /**
     * The value is stored as pixels without the density factor the constructor applies to the
     * default, and takes effect on the next onDrawLine.
     */
    public void setLineHeigth(int lineHeigth) {
        this.lineHeigth = lineHeigth;
    }

    @Override
    public float getEnd() {
        // Returns a fixed rise scaled by density rather than reading end, so it does not depend on
        // the segment having been drawn.
        return (float) (1218.198 * d/2.25);
    }

    /**
     * Returns true when a circle of radius r centred at (x, y) is off the road or closer than r to
     * a border sample; a distance exactly equal to r does not count.
     */
    @Override
    public boolean isCrashed(float x, float y, float oldx, float oldy,float r) {

        float cos = (float) Math.cos(Math.PI / 4);
        // On the first straight (between y11 and py) and the top straight (between y92 and y82)
        // the road spans only px to x02, so a centre outside that band is already off the road.
        if ( (y11<y && y<py &&(x>x02||x<px))
                || (y92<y && y<y82 &&(x>x02||x<px))){
            return true;
        }
        // A centre below py or above y91 lies outside this segment's vertical span and is reported
        // as not crashed here.
        if (py - y < 0 || y - y91 < 0)
        {
            return false;
        }
        // x21 is the leftmost corner and x6 the rightmost, so a centre beyond either is off the
        // road at any height.
        if (x < x21 || x > x6)
            return true;

        // Each loop below walks one border in whole-pixel steps and returns on the first sample
        // closer than r. Vertical borders count i from the larger y down to the smaller one,
        // because the road climbs toward smaller y.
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
        // Diagonal samples take the corner's y minus the horizontal distance to the corner, which
        // traces a 45° line; for example, i = x11 - 10 gives y11 - 10 on the up-left border.
        for (int i = (int) x21; i <= x11; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y11 - Math.abs(x11 - i)) - y)
                    * ((y11 - Math.abs(x11 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x22; i <= x12; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y12 - Math.abs(x12 - i)) - y)
                    * ((y12 - Math.abs(x12 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) y21; i >= y31; i--) {
            RD = Math.sqrt((x21 - x)
                    * (x21 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) y22; i >= y32; i--) {
            RD = Math.sqrt((x22 - x)
                    * (x22 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x31; i <= x4; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y31 - Math.abs(i - x31)) - y)
                    * ((y31 - Math.abs(i - x31)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x4; i <= x51; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y51 - Math.abs(x51 - i)) - y)
                    * ((y51 - Math.abs(x51 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x32; i <= x52; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y52 - Math.abs(x52 - i)) - y)
                    * ((y52 - Math.abs(x52 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x52; i <= x6; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y52 - Math.abs(i - x52)) - y)
                    * ((y52 - Math.abs(i - x52)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) y51; i >= y71; i--) {
            RD = Math.sqrt((x51 - x)
                    * (x51 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) y6; i >= y72; i--) {
            RD = Math.sqrt((x6 - x)
                    * (x6 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x81; i <= x71; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y71 - Math.abs(x71 - i)) - y)
                    * ((y71 - Math.abs(x71 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) x82; i <= x72; i++) {
            RD = Math.sqrt(((int) i - x)
                    * ((int) i - x)
                    + ((y72 - Math.abs(x72 - i)) - y)
                    * ((y72 - Math.abs(x72 - i)) - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) y81; i >= y91; i--) {
            RD = Math.sqrt((x81 - x)
                    * (x81 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        for (int i = (int) y82; i >= y92; i--) {
            RD = Math.sqrt((x82 - x)
                    * (x82 - x)
                    + ((int) i - y)
                    * ((int) i - y));
            if (r>RD)
                return true;
        }
        return false;
    }

}
