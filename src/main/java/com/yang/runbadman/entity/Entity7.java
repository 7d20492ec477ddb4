/*
 * Draws a road piece as one closed polygon that winds upward, widening and narrowing, and tests a
 * ball against it. onDraw anchors the polygon's bottom-left corner at half a line width left of
 * the screen centre and at startHeigth plus gameView.moveHeigth; onDrawLine then computes every
 * corner into fields and fills the path. isCrashed reads those corner fields, so it uses the shape
 * from the last draw.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity7 extends Entity {
    private Context context;
    //几何图形和Path

    private float px;
    /**
     * px, py: the polygon's bottom-left corner, set by onDraw and read by isCrashed.
     */
    private float py;
    //图形结束的标志
    private float end;
    //直线的长宽也是屏幕的比例
    private float lineWidth = 100;
    public float lineHeigth = 100;
    /**
     * Reused each frame; onDrawLine resets it before adding points.
     */
    Path path = new Path();
    //密度
    private float d;

    /**
     * Polygon corners; points 11, 21, 31, 61 and 71 lie on the left edge x, and the rest lie to
     * its right.
     */
    float x02, x11,x12,x21,x22,x31,x32,x41,x42,x51,x52,x61,x62,x71,x72;
    float y02,y11,y12,y21,y22,y31,y32,y41,y42,y51,y52,y61,y62,y71,y72;


    public Entity7(GameView gameView) {
        this.gameView = gameView;
        this.context = gameView.activity;
        d = MainActivity.density;
        lineWidth = 100 * d;
        lineHeigth = 100 * d;
    }

    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        //竖直方向的平台，将去掉的直线
        px =  gameView.screenW /2 - lineWidth /2;
        py =  gameView.moveHeigth  + startHeigth;
        onDrawLine(canvas, px, py);

    }

    //几何图形
    public void onDrawLine(Canvas canvas, float x, float y) {

        path.reset();
        path.moveTo(x, y);
        //y--02
        x02 = x + lineWidth;
        y02 = y;
        //11--y21
        x11 = x;
        y11 = y - lineHeigth;
        //12---22
        x12 = x02;
        y12 = y02- lineHeigth;
        //21--y31
        x21 = x11;
        y21 = y11;

        //22--32
        x22 =  x12 + lineWidth/2;
        y22 = y12 ;
        //31--41
        x31 = x21;
        y31 = y21 - lineWidth;
        //32--42
        x32 = x22 ;
        y32 = y22 - 3*lineWidth;
        //41--51  ------51
        x41 =(float) (x31 + lineWidth*0.5);
        y41 = y31;
        //42--52   ---52
        x42 =  x32 - lineWidth/2;
        y42 = y32;

        //51--61
        x51 = x41;
        y51 = (float)( y41 - lineHeigth*1.5);
        //52--61
        x52 =  x42 ;
        y52 = y42 - lineWidth;

        //61--71
        x61 = x51 - lineWidth/2;
        y61 = y51;

        //71
        x71 = x;
        y71 = (float)( y61 - lineWidth*1.5);

        // Height of the drawn polygon, 500 with d = 1; getEnd does not read this field.
        end = y - y71;
        // The path climbs the left side from 11 to 71, crosses the top to 52, descends the right
        // side to 02 and closes to the start; 21 repeats 11, adding a zero-length segment.
        path.lineTo(x11, y11);
        path.lineTo(x21, y21);
        path.lineTo(x31, y31);
        //y41--y51
        path.lineTo(x41, y41);
        path.lineTo(x51, y51);
        path.lineTo(x61, y61);
        path.lineTo(x71, y71);
        //y61--y52--y42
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
     * Changes the vertical sizes used by the next onDraw and by getEnd; lineWidth is left as it
     * is.
     */
    public void setLineHeigth(int lineHeigth) {
        this.lineHeigth = lineHeigth;
    }

    @Override
    public float getEnd() {
        // Five line heights, 500 with d = 1; this equals the drawn height y - y71 only while
        // lineWidth and lineHeigth are equal.
        return lineHeigth * 5;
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
        //竖直碰撞是否，小球中心在碰撞效果内
        if( (y11<oy && oy<py) &&  (ox > x02 || ox< px)
            || (y31<oy && oy<y21) && (ox > x22 || ox< x21)
            || (y51<oy && oy<y41) && (ox > x32 || ox< x41)
            || (y42<oy && oy<y51) && (ox > x32 || ox< x61)
            || (y52<oy && oy<y42) && (ox > x42 || ox< x61)
        ){
            // && binds tighter than ||, so each clause pairs one height band with a test that the
            // centre lies left or right of the polygon's span there; between y - 200 and y - 100
            // that span is x to x + 150.
            return true;
        }

        // Edge sampling runs only while the centre is between the polygon's bottom and top.
        if (py - oy >= 0 && oy-y71>=0) {
            //竖
            //y---11
            for(int i= (int) py; i>= y11; i--) {
                // Each loop steps one unit along one edge and hits when a sample is closer than er
                // to the centre.
                double RD = Math.sqrt((px - ox) * (px - ox) +  (i - oy) * (i - oy));
                if (er > RD) {
                    return true;
                }
            }
            //y--02
            for(int i=(int)y02; i>=y12; i--) {
                double RD = Math.sqrt((x02 - ox) * (x02 - ox) + (i - oy) * (i - oy));
                if (er > RD) {
                    return true;
                }
            }
            //x11---x21
            for(int i=(int)x11; i>=x21; i--) {
                // x21 equals x11, so this loop visits at most one point.
                double RD = Math.sqrt((i-ox)*(i-ox) + (y11-oy)*(y11-oy));
                if (er > RD) {
                    return true;
                }
            }
            //12---22
            for(int i=(int)x12; i<=x22; i++) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y12-oy)*(y12-oy));
                if (er > RD) {
                    return true;
                }
            }

            //21--y31
            for(int i=(int)y21; i>=y31; i--) {
                double RD = Math.sqrt((x21-ox)*(x21-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
            //22--y32
            for(int i=(int)y22; i>=y32; i--) {
                double RD = Math.sqrt((x22-ox)*(x22-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
            //31--41
            for(int i=(int)x31; i<=x41; i++) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y31-oy)*(y31-oy));
                if (er > RD) {
                    return true;
                }
            }
            //32--42
            for(int i=(int)x32; i>=x42; i--) {
                double RD = Math.sqrt((i-ox)*(i-ox) + (y32-oy)*(y32-oy));
                if (er > RD) {
                    return true;
                }
            }
            //y41--y51
            for(int i=(int)y41; i>=y51; i--) {
                double RD = Math.sqrt((x41-ox)*(x41-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
            //y42--y52
            for(int i=(int)y42; i>=y52; i--) {
                double RD = Math.sqrt((x42-ox)*(x42-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
            //x51--x61
            for(int i=(int)x51; i>=x61; i--) {
                // The ledge at y51, walked leftward from x51 to x61.
                double RD = Math.sqrt((i-ox)*(i-ox) + (y51-oy)*(y51-oy));
                if (er > RD) {
                    return true;
                }
            }
            //y61--y71
            for(int i=(int)y61; i>=y71; i--) {
                // Last edge: the left side from y61 up to y71.
                double RD = Math.sqrt((x61-ox)*(x61-ox) + (i-oy)*(i-oy));
                if (er > RD) {
                    return true;
                }
            }
        }
        // No band test or sampled edge point found a hit.
        return false;
    }
}
