/*
 * Draws a road piece with a single rectangular hollow: a narrow bottom strip, a wide rectangle
 * with a centred cut-out, and a narrow top strip, each joint overlapping by 5*d. onDraw places
 * everything from startHeigth plus gameView.moveHeigth and stores edge coordinates in fields;
 * isCrashed tests a ball of radius er against those stored values, so it reflects the last draw.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity6 extends Entity {
    private Context context;
    //长方向的直线A点和B点
    private float bx;
    private float by;
    //长方向的长方形的左上角
    private float mx;
    private float my;
    //直线0
    private float tx;
    private float ty;
    //长方形的高度
    private float mh = 350;
    //长方形的宽度
    private float mw = 400;
    //玻璃杯子(小长方形)的高宽
    private float minw = 220;
    private float minh = 180;
    //图形结束的标志
    private float end;
    //直线的长宽也是屏幕的比例
    private float lineWidth = 100;
    public float lineHeigth = 100;
    /**
     * Hollow corners set by onDrawRe: the 0 points lie on its bottom edge, the 1 points on its
     * top.
     */
    float x01,x02,x11,x12;
    float y01,y02,y11,y12;
    RectF mArc, mArc2;
    RectF re = new RectF();
    RectF re2 = new RectF();
    //密度
    private float d;
    public Entity6(GameView gameView){
        this.gameView = gameView;
        this.context = gameView.activity;
        d = MainActivity.density;
        lineWidth = 100 * d;
        lineHeigth = 100 * d;
        mw = 400 * d;
        mh = 350 * d;
        minw = 220 * d;
        minh = 180 * d;
        // Height with the overlaps removed; with d = 1 and bottom B, the strip runs B to B - 100,
        // the rectangle B - 95 to B - 445 and the top strip B - 440 to B - 540, so 200 + 350 - 10
        // = 540.
        end = lineHeigth*2 + mh - 10*d;

        // Only the left and right edges of these rects last; onDraw rewrites top and bottom each
        // frame.
        mArc = new RectF((gameView.screenW -lineWidth)/2, 0 - lineHeigth + gameView.moveHeigth ,( gameView.screenW + lineWidth)/2, 0 + gameView.moveHeigth );
        mArc2 = new RectF((gameView.screenW - lineWidth)/2, 0 - lineHeigth , (gameView.screenW + lineWidth)/2, 0 );

    }
    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        //竖直方向的平台，将去掉的直线
        mArc.top = startHeigth - lineHeigth + gameView.moveHeigth ;
        mArc.bottom = startHeigth + gameView.moveHeigth;
        canvas.drawRect(mArc, roadPaint);
        bx = (gameView.screenW - lineWidth )/2;
        by = startHeigth + gameView.moveHeigth ;

        // The rectangle's bottom sits 5*d below the strip's top, so the strip overlaps it.
        float mstart = startHeigth - lineHeigth + gameView.moveHeigth + 5*d;
        mx = (gameView.screenW-mw)/2;
        my = mstart;
        //矩形（长方形）
        onDrawRe(canvas,mstart);

        //平台将矩形（长方形）和直线0水平连接
        mstart = mstart - mh + 5*d;
        // mstart is now 5*d below the rectangle's top, giving the same overlap for the top strip.
        mArc2.top = mstart -lineHeigth;
        mArc2.bottom = mstart;
        canvas.drawRect(mArc2, roadPaint);

        //顶部的直线0
        tx = (gameView.screenW -lineWidth)/2;
        ty = mstart ;

    }
    //矩形（长方形）
    public void onDrawRe(Canvas canvas,float start){
        //长方形
        float left = gameView.screenW/2 -mw/2;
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
        // re2 is minw by minh, centred in the rectangle, and painted in backgroundPaint to cut it
        // out.
        top = start - mh /2 - minh/2;
        rigth = gameView.screenW/2 + minw/2;
        bottm = start - mh/2 + minh/2;
        re2.left = left;
        re2.top = top;
        re2.right = rigth;
        re2.bottom = bottm;
        canvas.drawRect(re2,backgroundPaint);

        //左右边界
        x01 = left;
        // At this point left, rigth, top and bottm are re2's own edges.
        y01 = bottm;
        x02 = rigth;
        y02 = bottm;
        x11= left;
        y11 = top;
        x12 = rigth;
        y12 = top;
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
        if(y11<oy && oy<y01 ){
            // A ball centre strictly inside the hollow counts as a crash.
            if(ox> x11 && ox < x02){
                return true;
            }
        }
        //两条直线
        if (by - lineHeigth - oy < 0 && by - oy >= 0) {
            //在横坐标内，就认为是在直线上
            if (ox < bx || ox > bx + lineWidth) {
                return true;
            } else {
                // Inside the strip's width, touching either side within er is a hit.
                if (Math.abs(bx - ox) < er || Math.abs((bx + lineWidth) - ox) < er) {
                    return true;
                }
            }

        } else {
            double RD1 = Math.sqrt((bx - ox) * (bx - ox) + (by - lineHeigth - oy) * (by - lineHeigth - oy));
            double RD2 = Math.sqrt((bx + lineWidth - ox) * (bx + lineWidth - ox) + (by - lineHeigth - oy) * (by - lineHeigth - oy));
            if (RD1 > er && RD2 > er) {
            } else {
                return true;
            }
        }
        //中间的长方形（包含平台）
        if (my - mh - oy <= 0 && my - oy >= 0) {
            //在方框内的碰撞效果
            if (Math.abs(mx - ox) < er || Math.abs((mx + mw) - ox) < er || Math.abs(my - oy) < er || Math.abs((my - mh) - oy) < er) {
                // Only when the centre is within er of a rectangle edge: beyond the sides is a
                // hit, and between them it is a hit unless the centre lies in the strips' x span,
                // where the strips join.
                if (ox < mx || ox > mx + mw) {
                    return true;
                } else {
                    if (!(ox - bx > 0 && (bx + lineWidth - ox) > 0)) {
                        return true;
                    }
                }
            }
            //奔跑线
            //y01---y11
            for(int i=(int)y01; i>=y11; i--) {
                // The four loops walk the hollow's left, top, right and bottom edges one unit at a
                // time, hitting when a sample is closer than er.
                double RD = Math.sqrt((x01 - ox) * (x01 - ox) + (i - oy) * (i - oy));
                if (er > RD) {
                    return true;
                }
            }
            //x11---x12
            for(int i=(int)x11; i<= x12; i++) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y11-oy)*(y11-oy));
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
            //x01---x02
            for(int i=(int)x01; i<= x02; i++) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y01-oy)*(y01-oy));
                if (er > RD) {
                    return true;
                }
            }
        }
        // Top strip: within a band open at both ends, a centre outside its width, or within er of
        // a side, is a hit.
        if (ty - lineHeigth - oy < 0 && ty - oy > 0) {
            if (ox> (tx + lineWidth) || ox < tx) {
                return true;
            } else {
                if (Math.abs(tx - ox) < er || Math.abs((tx + lineWidth) - ox) < er) {
                    return true;
                }
            }
        } else {
            // Otherwise only the top strip's bottom corners at ty are tested.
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
