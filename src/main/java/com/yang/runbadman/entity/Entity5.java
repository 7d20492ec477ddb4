/*
 * Draws one road piece stacked upward and tests a ball against it: a narrow bottom strip, a wide
 * rectangle with a hollow cut into its middle, and a narrow top strip, all scaled by screen
 * density. onDraw places the pieces from startHeigth plus gameView.moveHeigth, calls onDrawRe for
 * the rectangle and its hollow, and stores edge coordinates in fields. isCrashed works only from
 * those stored fields and the fixed sizes, so it reflects the most recent onDraw and must come
 * after it. getEnd gives the height the piece occupies.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity5 extends Entity {
    private Context context;
    //长方向的直线A点和B点
    private float bx;
    /**
     * Written by onDraw: bx is the bottom strip's left x and by its bottom y; isCrashed takes the
     * strip's top as by - lineHeigth.
     */
    private float by;
    //长方向的长方形的左上角
    private float mx;
    /**
     * mx is the wide rectangle's left x and my its bottom y; its top is my - mh.
     */
    private float my;
    //直线0
    private float tx;
    /**
     * tx is the top strip's left x and ty its bottom y, which is also the rectangle's top.
     */
    private float ty;
    //长方形的高度
    private float mh = 500;
    //长方形的宽度
    private float mw = 400;
    //玻璃杯子(小长方形)的高宽
    private float minw = 200;
    private float minh = 80;
    //图形结束的标志
    private float end;
    //直线的长宽也是屏幕的比例
    private float lineWidth = 100;
    public float lineHeigth = 100;
    /**
     * Corners of the hollow's outline, filled in by onDrawRe and walked edge by edge in isCrashed;
     * each x/y pair with the same digits is one point.
     */
    float x01,x02,x11,x12,x21,x22,x31,x32;
    float y01,y02,y11,y12,y21,y22,y31,y32;
    RectF mArc, mArc2;
    RectF re = new RectF();
    RectF re2 = new RectF();
    RectF re3 = new RectF();
    RectF re4 = new RectF();
    //密度
    private float d;
    /**
     * Every size is given in density-independent units and multiplied by d, so the piece keeps its
     * proportions on any screen.
     */
    public Entity5(GameView gameView){
        this.gameView = gameView;
        this.context = gameView.activity;
        d = MainActivity.density;
        lineWidth = 100 * d;
        lineHeigth = 100 * d;
        mw = 400 * d;
        mh = 500 * d;
        minw = 200 * d;
        minh = 80 * d;
        // Total height: with d = 1 it is 100 + 500 + 100 = 700, the bottom strip, rectangle and
        // top strip stacked.
        end = lineHeigth*2 + mh;

        // Only the left and right edges of these rects last; onDraw rewrites top and bottom on
        // every frame.
        mArc = new RectF((gameView.screenW -lineWidth)/2, 0 - lineHeigth + gameView.moveHeigth -d*5,( gameView.screenW + lineWidth)/2, 0 + gameView.moveHeigth );
        mArc2 = new RectF((gameView.screenW - lineWidth)/2, 0 - lineHeigth , (gameView.screenW + lineWidth)/2, 0 + d*5);

    }
    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        //竖直方向的平台，将去掉的直线
        mArc.top = startHeigth - lineHeigth + gameView.moveHeigth -d*5;
        mArc.bottom = startHeigth + gameView.moveHeigth;
        // The strip's top was set 5*d above the rectangle's bottom, so the two overlap and no gap
        // shows between them.
        canvas.drawRect(mArc, roadPaint);
        bx = (gameView.screenW - lineWidth )/2;
        by = startHeigth + gameView.moveHeigth ;

        // mstart is the strip's top without that overlap; the rectangle is drawn upward from here.
        float mstart = startHeigth - lineHeigth + gameView.moveHeigth ;
        //矩形（长方形）
        onDrawRe(canvas,mstart);
        // Stored after onDrawRe, which reads neither field.
        mx = (gameView.screenW-mw)/2;
        my = mstart;

        //平台将矩形（长方形）和直线0水平连接
        mstart -= mh;
        // mstart now holds the rectangle's top; this strip also reaches 5*d down into the
        // rectangle.
        mArc2.top = mstart -lineHeigth;
        mArc2.bottom = mstart + d*5;
        canvas.drawRect(mArc2, roadPaint);

        //顶部的直线0
        tx = (gameView.screenW -lineWidth)/2;
        ty = mstart ;

    }
    //矩形（长方形）
    public void onDrawRe(Canvas canvas,float start){
        //长方形
        float left = gameView.screenW/2 -mw/2;
        // The wide rectangle spans mh upward from start, centred on the screen, and is filled with
        // roadPaint; the hollow is then painted over it in backgroundPaint.
        float top = start - mh;
        float rigth = gameView.screenW/2 + mw/2;
        float bottm = start ;
        re.left = left;
        re.top = top;
        re.right = rigth;
        re.bottom = bottm;
        canvas.drawRect(re,roadPaint);
        //镂空小长方形
        left = gameView.screenW/2 -minw/2;
        // re2 is a horizontal slot minw wide and minh tall, centred in the rectangle; with d = 1
        // and start = S it spans y from S - 290 to S - 210.
        top = start - mh /2 - minh/2;
        rigth = gameView.screenW/2 + minw/2;
        bottm = start - mh/2 + minh/2;
        re2.left = left;
        re2.top = top;
        re2.right = rigth;
        re2.bottom = bottm;
        canvas.drawRect(re2,backgroundPaint);
        left = gameView.screenW/2 - minw/2;
        // re3 is a bar minh wide rising minw from the slot's bottom at its left end, up to S - 410
        // with d = 1.
        top = start - mh/2 + minh/2 - minw;
        rigth = gameView.screenW/2 - minw/2 +minh ;
        bottm = start - mh/2 + minh/2;
        re3.left = left;
        re3.top = top;
        re3.right = rigth;
        re3.bottom = bottm;
        canvas.drawRect(re3,backgroundPaint);
        // re4 is a bar minh wide dropping minw from the slot's top at its right end, down to S -
        // 90 with d = 1, so the hollow is a slot with one arm up on the left and one down on the
        // right.
        left = gameView.screenW/2 + minw/2 - minh;
        top = start - mh/2 - minh/2;
        rigth = gameView.screenW/2 + minw/2 ;
        bottm = start - mh/2 - minh/2 + minw;
        re4.left = left;
        re4.top = top;
        re4.right = rigth;
        re4.bottom = bottm;
        canvas.drawRect(re4,backgroundPaint);

        //左右边界
        x01 = left;
        // left, rigth, top and bottm still hold re4's edges here, so the 0 and 1 points describe
        // re4 and where it meets the slot.
        y01 = bottm;
        x02 = rigth;
        y02 = bottm;
        x11= left;
        y11 = re2.bottom;
        x12 = rigth;
        y12 = top;

        // The 2 and 3 points describe re3's sides and top.
        x21 = re3.left;
        y21 = re3.bottom;
        x22 = re3.right;
        y22 = re2.top;
        x31 = re3.left;
        y31 = re3.top;
        x32 = re3.right;
        y32 = re3.top;

    }
    @Override
    public float getEnd() {
        return end;
    }

    /**
     * 是否发生碰撞效果
     *
     * @param ox:小球中心的x
     * @param oy:小球中心的y
     * @param oox:小球原中心的x
     * @param ooy:小球原中心的y
     */
    @Override
    public boolean isCrashed(float ox, float oy, float oox, float ooy, float er) {
        //竖直碰撞
        if((y21<oy && oy<y01 && ox < x02 && ox> x01) ||
                (y12<oy && oy<y21 && ox < x12 && ox > x21)
                ||(y31<oy && oy<y22 && ox < x32 && ox>  x21)){
            // The three clauses cover re4 below the slot, the slot itself and re3 above it; a ball
            // centre inside any of them counts as a crash.
            return true;
        }
        //两条直线
        if (by - lineHeigth - oy < 0 && by - oy >= 0) {
            //在横坐标内，就认为是在直线上
            if (ox < bx || ox > bx + lineWidth) {
                // Within the strip's height, a centre outside its width, or closer than er to
                // either side, is a hit.
                return true;
            } else {
                if (Math.abs(bx - ox) < er || Math.abs((bx + lineWidth) - ox) < er) {
                    return true;
                }
            }

        } else {
            // Outside that height only the strip's two top corners are tested: a hit if either
            // lies within er of the centre.
            double RD1 = Math.sqrt((bx - ox) * (bx - ox) + (by - lineHeigth - oy) * (by - lineHeigth - oy));
            double RD2 = Math.sqrt((bx + lineWidth - ox) * (bx + lineWidth - ox) + (by - lineHeigth - oy) * (by - lineHeigth - oy));
            if (RD1 > er && RD2 > er) {
            } else {
                return true;
            }
        }
        //中间的长方形（包含平台）
        if (my - mh - oy <= 0 && my - oy >= 0) {
            // Within the rectangle's height, a centre left or right of it is a hit.
            if (ox < mx || ox > mx + mw) {
                return true;
            } else {
                if (Math.abs(mx - ox) < er || Math.abs((mx + mw) - ox) < er || Math.abs(my - oy) < er || Math.abs((my - mh) - oy) < er) {
                    // Near an edge but inside the strips' shared x span the ball is passing
                    // through a joint, so this is not a hit.
                    if (!(ox - bx > 0 && (bx + lineWidth - ox) > 0)) {
                        return true;
                    }
                }
            }
            //奔跑线
            //y01---y11
            for(int i=(int)y01; i>=y11; i--) {
                // Each loop steps one unit along one edge of the hollow and hits when a sampled
                // point is closer than er to the centre; the int cast truncates the starting
                // value.
                double RD = Math.sqrt((x01 - ox) * (x01 - ox) + (i - oy) * (i - oy));
                if (er > RD) {
                    return true;
                }
            }
            //y02---y12
            for(int i=(int)y02; i>=y12; i--) {
                double RD = Math.sqrt((x02 - ox) * (x02 - ox) + (i - oy) * (i - oy));
                if (er > RD) {
                    return true;
                }
            }
            //x11---x21
            for(int i=(int)x11; i>=x21; i--) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y11-oy)*(y11-oy));
                if (er > RD) {
                    return true;
                }
            }
            //x12---x22
            for(int i=(int)x12; i>=x22; i--) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y12-oy)*(y12-oy));
                if (er > RD) {
                    return true;
                }
            }
            //y21---y31
            for(int i=(int)y21; i>=y31; i--) {
                double RD = Math.sqrt((x21-ox)*(x21-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
            //y22---y32
            for(int i=(int)y22; i>=y32; i--) {
                double RD = Math.sqrt((x22-ox)*(x22-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
            //x31---x32
            for(int i=(int)x31; i<=x32; i++) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y31-oy)*(y31-oy));
                if (er > RD) {
                    return true;
                }
            }
            //x01---x02
            for(int i=(int)x01; i<=x02; i++) {
                // Last segment: re4's bottom edge, walked left to right.
                double RD = Math.sqrt((i-ox)*(i-ox) + (y01-oy)*(y01-oy));
                if (er > RD) {
                    return true;
                }
            }
        }
        // Same tests for the top strip, but the band is open at both ends, so a centre exactly at
        // ty falls to the corner check.
        if (ty - lineHeigth - oy < 0 && ty - oy > 0) {
            if (ox < tx || ox > tx + lineWidth) {
                return true;
            } else {
                if (Math.abs(tx - ox) < er || Math.abs((tx + lineWidth) - ox) < er) {
                    return true;
                }
            }
        } else {
            // Outside the band, the top strip's bottom corners at ty are tested.
            double RD1 = Math.sqrt((tx - ox) * (tx - ox) + (ty  - oy) * (ty  - oy));
            double RD2 = Math.sqrt((tx + lineWidth - ox) * (tx + lineWidth - ox) + (ty  - oy) * (ty  - oy));
            if (RD1 > er && RD2 > er) {
            } else {
                return true;
            }
        }
        // No part of the piece came within er of the ball.
        return false;
    }
}
