/*
 * Draws the game's obstacles on an Android Canvas and tests whether a circle, such as the runner,
 * touches them. The shapes are diamonds, pie wedges, sliding plain and rounded bars, rotating
 * crosses (plain or with round ends) and rotating capsules. The animated shapes are driven by an
 * integer tick: sliding shapes shift by sin(π·tick/72) times a width, and rotating ones turn by
 * π·tick/72 radians. Given the same tick and sizes, a draw method and its matching check method
 * therefore rebuild the same vertices. The check methods split each shape into straight edges,
 * tested by checkSingleLine, and round ends, tested by centre distance through GetPointDistance.
 * The static rectF, path, point1, point2 and foucsPoint objects are scratch state that every call
 * shares and overwrites.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.yang.runbadman.game.Point;

/**
 * 障碍物的绘制与碰撞检测工具
 *
 */
public class ModeTools {
    /**
     * Shared rectangle that drawMoveRect and drawMoveRectWithArc rewrite on every call instead of
     * allocating a new one; it holds only the last shape drawn.
     */
    public static RectF rectF = new RectF();
    /**
     * Shared path that each polygon-drawing method resets before adding its own vertices.
     */
    public static Path path = new Path();
    /**
     * Scratch point handed to Point.PointFree in checkSingleLine, checkSingleLine1 and
     * getFoucsPoint in place of a new Point.
     */
    public static Point point1 = new Point();
    /**
     * Second scratch point, used alongside point1 wherever a distance needs two points.
     */
    public static Point point2 = new Point();
    /**
     * Scratch point that getFoucsPoint passes to Point.PointFree for every non-null result it
     * returns.
     */
    public static Point foucsPoint = new Point();




    // 画菱形
    public static void drawDiamond(Canvas canvas, float x0, float y0,
                                   float pathMin, Paint paint) {
        // The path is static and shared, so it must be cleared first or the previous shape's
        // outline would be drawn again.
        path.reset();
        path.moveTo(x0, y0);
        // Left vertex, offset pathMin·cos45° both left and up from the bottom vertex (x0, y0); for
        // pathMin = 10 it sits about 7.07 left and 7.07 up.
        path.lineTo(
                (float) (x0 - pathMin * Math.cos(Math.PI / 4)),
                (float) (y0 - pathMin * Math.cos(Math.PI / 4)));
        // pathMin / cos45° equals 2·pathMin·cos45°, so the top vertex is exactly twice as high as
        // the side vertices. The result is a square of side pathMin turned 45° and standing on its
        // bottom corner; for pathMin = 10 the top is about 14.14 above y0.
        path.lineTo(x0,
                (float) (y0 - pathMin / Math.cos(Math.PI / 4)));
        path.lineTo(
                (float) (x0 + pathMin * Math.cos(Math.PI / 4)),
                (float) (y0 - pathMin * Math.cos(Math.PI / 4)));
        // Closing returns the outline to the bottom vertex, completing the fourth side.
        path.close();
        canvas.drawPath(path, paint);
    }

    // 根据圆心、起始角度、转过角度以及半径来画扇形
    public static void drawArcByPoint(Canvas canvas, Paint paint, Point point,
                                      float startArc, float moveArc, float r1) {
        // Bounding square of the circle of radius r1 around point; unlike the other drawers this
        // allocates a fresh RectF on each call.
        RectF rectf = new RectF(point.x - r1, point.y - r1, point.x + r1, point.y + r1);
        // Canvas.drawArc takes degrees, so both radian angles are converted (startArc = π/2
        // becomes 90°). useCenter = true joins the arc to the centre and fills a pie wedge rather
        // than a bare arc.
        canvas.drawArc(rectf, (float) (180.0f * startArc / Math.PI), (float) (180.0f * moveArc
                / Math.PI), true, paint);
    }

    // 移动的方块
    public static void drawMoveRect(Canvas canvas, Paint paint, float left,
                                    float top, float right, float buttom, float rectWidth, int timeCount) {
        // The horizontal offset repeats every 144 ticks: tick 0 gives 0, tick 36 gives +rectWidth,
        // tick 72 gives 0 again and tick 108 gives −rectWidth.
        float x = (float) Math.sin(Math.PI * timeCount / 72);
        x = x * rectWidth;
        // Only left and right move, both by the same offset, so the width and the vertical
        // position stay fixed.
        rectF.top = top;
        rectF.left = x + left;
        rectF.right = x + right;
        rectF.bottom = buttom;
        canvas.drawRect(rectF, paint);
    }

    // 移动的圆角方块
    public static void drawMoveRectWithArc(Canvas canvas, Paint paint,
                                           float left, float top, float right, float buttom, float rectWidth,
                                           int timeCount) {
        // Same sliding offset as drawMoveRect, so checkMoveRectWithArc with the same tick tests
        // the shape drawn here.
        float x = (float) Math.sin(Math.PI * timeCount / 72);
        x = x * rectWidth;
        float left_buttom_x = left + x;
        float left_buttom_y = buttom;
        float left_top_x = left + x;
        float left_top_y = top;
        float right_top_x = right + x;
        float right_top_y = top;
        float right_buttom_x = right + x;
        float right_buttom_y = buttom;
        // The end-circle centres are the midpoints of the shifted left and right edges.
        float circle1CenterX = (left_top_x + left_buttom_x) / 2;
        float circle1CenterY = (left_top_y + left_buttom_y) / 2;
        float circle2CenterX = (right_top_x + right_buttom_x) / 2;
        float circle2CenterY = (right_top_y + right_buttom_y) / 2;
        rectF.left = left_buttom_x;
        rectF.top = top;
        rectF.right = right_top_x;
        rectF.bottom = buttom;
        // A radius of half the height makes each circle touch both the top and bottom lines. Drawn
        // under the rectangle in the same paint, the two circles round off its ends into a
        // stadium.
        canvas.drawCircle(circle1CenterX, circle1CenterY, (buttom - top) / 2,
                paint);
        canvas.drawCircle(circle2CenterX, circle2CenterY, (buttom - top) / 2,
                paint);
        canvas.drawRect(rectF, paint);
    }

    // 旋转的十字
    public static void drawCross(Canvas canvas, float centerX, float centerY, float r1,
                                 float r2, int drawTimeCount, Paint paint) {
        // Rotation angle in radians: one full turn takes 144 ticks. Because the cross has
        // four-fold symmetry, its look repeats every 36 ticks.
        float t = (float) (Math.PI * drawTimeCount / 72);
        // The four inner corners, where arms meet, lie at 45°, 135°, 225° and 315° from t. They
        // sit at distance r3 = r1·√2, i.e. at (±r1, ±r1) before rotation.
        float sita0 = (float) (t + Math.PI / 4);
        float sita1 = (float) (t + 3 * Math.PI / 4);
        float sita2 = (float) (t + 5 * Math.PI / 4);
        float sita3 = (float) (t + 7 * Math.PI / 4);
        // A = atan((r1+r2)/r1) is the angle of the arm corner (r1, r1+r2). Each arm is therefore
        // 2·r1 wide and reaches r1+r2 from the centre. sita01 is the top arm's right corner and
        // sita11 its left corner.
        float sita01 = (float) Math.atan((r1 + r2) / r1) + t;
        float sita11 = (float) (Math.PI - Math.atan((r1 + r2) / r1) + t);
        // The step sita01 − sita0 is the angle between an inner corner and the next arm corner, so
        // adding twice it jumps from one arm's corner to the facing corner of the next arm.
        // Tracing from sita11 = π − A gives sita12 = π/2 + A, which is the left arm's upper corner
        // (−(r1+r2), r1).
        float sita12 = sita11 + 2 * (sita01 - sita0);
        // π − 2A is the angle across one arm's end. It carries sita12 = π/2 + A to sita21 = 3π/2 −
        // A, the left arm's lower corner. The chain continues to sita22 = π + A, sita31 = 2π − A
        // and sita32 = 3π/2 + A, and ends at sita02 = 5π/2 − A, the right arm's upper corner.
        float sita21 = (float) (sita12 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita22 = sita21 + 2 * (sita01 - sita0);
        float sita31 = (float) (sita22 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita32 = sita31 + 2 * (sita01 - sita0);
        float sita02 = (float) (sita32 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        // r0 is the distance from the centre to every arm corner; for r1 = 10 and r2 = 20 it is
        // √1000 ≈ 31.62, while r3 ≈ 14.14 and A ≈ 71.57°.
        float r0 = (float) Math.sqrt((r1 * r1) + (r1 + r2) * (r2 + r1));
        float r3 = (float) (r1 / (Math.sin(Math.PI / 4)));
        float x0 = (float) (centerX + r3 * Math.cos(sita0));
        // y is subtracted because screen y grows downward, so a growing angle turns the shape
        // counter-clockwise on screen.
        float y0 = (float) (centerY - r3 * Math.sin(sita0));
        float x1 = (float) (centerX + r3 * Math.cos(sita1));
        float y1 = (float) (centerY - r3 * Math.sin(sita1));
        float x2 = (float) (centerX + r3 * Math.cos(sita2));
        float y2 = (float) (centerY - r3 * Math.sin(sita2));
        float x3 = (float) (centerX + r3 * Math.cos(sita3));
        float y3 = (float) (centerY - r3 * Math.sin(sita3));
        float x01 = (float) (centerX + r0 * Math.cos(sita02));
        float y01 = (float) (centerY - r0 * Math.sin(sita02));
        // x02/y02 and x03/y03 are both built from sita01 and so hold the same point.
        float x02 = (float) (centerX + r0 * Math.cos(sita01));
        float y02 = (float) (centerY - r0 * Math.sin(sita01));
        float x03 = (float) (centerX + r0 * Math.cos(sita01));
        float y03 = (float) (centerY - r0 * Math.sin(sita01));
        float x11 = (float) (centerX + r0 * Math.cos(sita11));
        float y11 = (float) (centerY - r0 * Math.sin(sita11));
        float x12 = (float) (centerX + r0 * Math.cos(sita12));
        float y12 = (float) (centerY - r0 * Math.sin(sita12));
        float x21 = (float) (centerX + r0 * Math.cos(sita21));
        float y21 = (float) (centerY - r0 * Math.sin(sita21));
        float x22 = (float) (centerX + r0 * Math.cos(sita22));
        float y22 = (float) (centerY - r0 * Math.sin(sita22));
        float x31 = (float) (centerX + r0 * Math.cos(sita31));
        float y31 = (float) (centerY - r0 * Math.sin(sita31));
        float x32 = (float) (centerX + r0 * Math.cos(sita32));
        float y32 = (float) (centerY - r0 * Math.sin(sita32));
        path.reset();
        // The 12-vertex outline walks around the cross. Each inner corner is followed by two
        // corners of the next arm: the top, left, bottom and then right arm, before closing.
        path.moveTo(x0, y0);
        path.lineTo(x03, y03);
        path.lineTo(x11, y11);
        path.lineTo(x1, y1);
        path.lineTo(x12, y12);
        path.lineTo(x21, y21);
        path.lineTo(x2, y2);
        path.lineTo(x22, y22);
        path.lineTo(x31, y31);
        path.lineTo(x3, y3);
        path.lineTo(x32, y32);
        path.lineTo(x01, y01);
        path.close();
        canvas.drawPath(path, paint);

    }

    // 旋转的圆角十字
    public static void drawCrossWithArc(Canvas canvas, float centerX, float centerY,
                                        float r1, float r2, int drawTimeCount, Paint paint) {
        // Vertex construction is identical to drawCross; only the round ends differ.
        float t = (float) (Math.PI * drawTimeCount / 72);
        float sita0 = (float) (t + Math.PI / 4);
        float sita1 = (float) (t + 3 * Math.PI / 4);
        float sita2 = (float) (t + 5 * Math.PI / 4);
        float sita3 = (float) (t + 7 * Math.PI / 4);
        float sita01 = (float) Math.atan((r1 + r2) / r1) + t;
        float sita11 = (float) (Math.PI - Math.atan((r1 + r2) / r1) + t);
        float sita12 = sita11 + 2 * (sita01 - sita0);
        float sita21 = (float) (sita12 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita22 = sita21 + 2 * (sita01 - sita0);
        float sita31 = (float) (sita22 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita32 = sita31 + 2 * (sita01 - sita0);
        float sita02 = (float) (sita32 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float r0 = (float) Math.sqrt((r1 * r1) + (r1 + r2) * (r2 + r1));
        float r3 = (float) (r1 / (Math.sin(Math.PI / 4)));
        float x0 = (float) (centerX + r3 * Math.cos(sita0));
        float y0 = (float) (centerY - r3 * Math.sin(sita0));
        float x1 = (float) (centerX + r3 * Math.cos(sita1));
        float y1 = (float) (centerY - r3 * Math.sin(sita1));
        float x2 = (float) (centerX + r3 * Math.cos(sita2));
        float y2 = (float) (centerY - r3 * Math.sin(sita2));
        float x3 = (float) (centerX + r3 * Math.cos(sita3));
        float y3 = (float) (centerY - r3 * Math.sin(sita3));
        float x01 = (float) (centerX + r0 * Math.cos(sita02));
        float y01 = (float) (centerY - r0 * Math.sin(sita02));
        float x02 = (float) (centerX + r0 * Math.cos(sita01));
        float y02 = (float) (centerY - r0 * Math.sin(sita01));
        float x03 = (float) (centerX + r0 * Math.cos(sita01));
        float y03 = (float) (centerY - r0 * Math.sin(sita01));
        float x11 = (float) (centerX + r0 * Math.cos(sita11));
        float y11 = (float) (centerY - r0 * Math.sin(sita11));
        float x12 = (float) (centerX + r0 * Math.cos(sita12));
        float y12 = (float) (centerY - r0 * Math.sin(sita12));
        float x21 = (float) (centerX + r0 * Math.cos(sita21));
        float y21 = (float) (centerY - r0 * Math.sin(sita21));
        float x22 = (float) (centerX + r0 * Math.cos(sita22));
        float y22 = (float) (centerY - r0 * Math.sin(sita22));
        float x31 = (float) (centerX + r0 * Math.cos(sita31));
        float y31 = (float) (centerY - r0 * Math.sin(sita31));
        float x32 = (float) (centerX + r0 * Math.cos(sita32));
        float y32 = (float) (centerY - r0 * Math.sin(sita32));
        // Each circle centre is the midpoint of an arm's outer end edge: right, top, left and
        // bottom arm in that order. For example, the first lies at (r1+r2, 0) before rotation.
        float circleCenterX0 = (x01 + x32) / 2;
        float circleCenterY0 = (y01 + y32) / 2;
        float circleCenterX1 = (x02 + x11) / 2;
        float circleCenterY1 = (y02 + y11) / 2;
        float circleCenterX2 = (x21 + x12) / 2;
        float circleCenterY2 = (y21 + y12) / 2;
        float circleCenterX3 = (x22 + x31) / 2;
        float circleCenterY3 = (y22 + y31) / 2;

        // A radius of r1, half the arm width, makes each circle span its arm's end edge. The
        // rounded arm then reaches r1+r2+r1 from the centre (40 for r1 = 10, r2 = 20).
        canvas.drawCircle(circleCenterX0, circleCenterY0, r1, paint);
        canvas.drawCircle(circleCenterX1, circleCenterY1, r1, paint);
        canvas.drawCircle(circleCenterX2, circleCenterY2, r1, paint);
        canvas.drawCircle(circleCenterX3, circleCenterY3, r1, paint);
        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x03, y03);
        path.lineTo(x11, y11);
        path.lineTo(x1, y1);
        path.lineTo(x12, y12);
        path.lineTo(x21, y21);
        path.lineTo(x2, y2);
        path.lineTo(x22, y22);
        path.lineTo(x31, y31);
        path.lineTo(x3, y3);
        path.lineTo(x32, y32);
        path.lineTo(x01, y01);
        path.close();
        canvas.drawPath(path, paint);

    }

    // 旋转的矩形
    public static void drawRotateRect(Canvas canvas, Paint paint, float left,
                                      float top, float right, float buttom, float wideForSmallCircleR,
                                      float lenghtOfRotateRect, int drawTimeCount) {
        // Same tick-to-angle rule as the crosses. rotateRectR is half the diagonal of the
        // lenghtOfRotateRect × wideForSmallCircleR body.
        float t = (float) (Math.PI * drawTimeCount / 72);
        float rotateRectR = (float) Math
                .sqrt((lenghtOfRotateRect * lenghtOfRotateRect)
                        + (wideForSmallCircleR * wideForSmallCircleR)) / 2; // 中心到四个点的距离
        // The given bounds only supply the centre; the corner variables are overwritten below with
        // rotated corners, and their names no longer match where those corners end up.
        float left_buttom_x = left;
        float left_buttom_y = buttom;
        float left_top_x = left;
        float left_top_y = top;
        float right_top_x = right;
        float right_top_y = top;
        float right_buttom_x = right;
        float right_buttom_y = buttom;
        float rectCenterX = (left_buttom_x + right_top_x) / 2;
        float rectCenterY = (left_buttom_y + right_top_y) / 2;
        // sita0 points at the body corner (L/2, w/2), with L = lenghtOfRotateRect and w =
        // wideForSmallCircleR. sita1 mirrors it to (−L/2, w/2), and adding π gives the two
        // opposite corners. For L = 100 and w = 20, atan(0.2) ≈ 11.31° and rotateRectR ≈ 50.99.
        float sita0 = (float) (t + Math.atan(wideForSmallCircleR
                / lenghtOfRotateRect));
        float sita1 = (float) (t + Math.PI - Math.atan(wideForSmallCircleR
                / lenghtOfRotateRect));
        float sita2 = (float) (sita0 + Math.PI);
        float sita3 = (float) (sita1 + Math.PI);
        left_buttom_x = (float) (rectCenterX + rotateRectR * Math.cos(sita0));
        left_buttom_y = (float) (rectCenterY - rotateRectR * Math.sin(sita0));
        left_top_x = (float) (rectCenterX + rotateRectR * Math.cos(sita1));
        left_top_y = (float) (rectCenterY - rotateRectR * Math.sin(sita1));
        right_top_x = (float) (rectCenterX + rotateRectR * Math.cos(sita2));
        right_top_y = (float) (rectCenterY - rotateRectR * Math.sin(sita2));
        right_buttom_x = (float) (rectCenterX + rotateRectR * Math.cos(sita3));
        right_buttom_y = (float) (rectCenterY - rotateRectR * Math.sin(sita3));
        // The circle centres are the midpoints of the two short ends, (−L/2, 0) and (L/2, 0)
        // before rotation. With radius w/2 they round those ends, making a capsule L + w long.
        float circle1CenterX = (left_top_x + right_top_x) / 2;
        float circle2CenterX = (left_buttom_x + right_buttom_x) / 2;
        float circle1CenterY = (left_top_y + right_top_y) / 2;
        float circle2CenterY = (left_buttom_y + right_buttom_y) / 2;

        canvas.drawCircle(circle1CenterX, circle1CenterY,
                wideForSmallCircleR / 2, paint);
        canvas.drawCircle(circle2CenterX, circle2CenterY,
                wideForSmallCircleR / 2, paint);
        // The corners are visited in angle order sita0, sita1, sita2, sita3, so the outline does
        // not cross itself.
        path.reset();
        path.moveTo(left_buttom_x, left_buttom_y);
        path.lineTo(left_top_x, left_top_y);
        path.lineTo(right_top_x, right_top_y);
        path.lineTo(right_buttom_x, right_buttom_y);
        path.close();
        canvas.drawPath(path, paint);
    }

    // 判断圆形是否与菱形区域内的点相交
    public static boolean isSmall(float x0, float y0, float x, float y,
                                  float radius, float lineWidth) {
        // Brute-force test over integer grid points inside the diamond that drawDiamond draws with
        // pathMin = lineWidth and bottom vertex (x, y). It returns true if any sampled point lies
        // strictly within radius of (x0, y0).
        boolean result = false;
        // BL is the half-diagonal truncated to an int; for lineWidth = 10 it is 7, not 7.07, so
        // the scanned area is slightly smaller than the drawn one.
        int BL = (int) (lineWidth * Math.cos(Math.PI / 4));
        int leftTopX = (int) (x - BL);
        // Left half: at column x − BL only row y − BL is scanned, and the row span widens by one
        // each step until column x covers y − 2·BL to y.
        found: for (int i = leftTopX; i <= x; i++) {
            int minY = (int) (y - BL - (i - (x - BL)));
            int maxY = (int) (y - BL + (i - (x - BL)));
            for (int j = minY; j <= maxY; j++) {
                double RD = Math.sqrt((i - x0) * (i - x0) + (j - y0) * (j - y0));
                if (radius > RD) {
                    result = true;
                    break found;
                }
            }
        }
        // Right half, narrowing back to one row at x + BL. This loop runs even after the left half
        // found a hit, but result can only stay true.
        found: for (int i = (int) x; i <= x + BL; i++) {
            int minY = (int) (y - BL - (x + BL - i));
            int maxY = (int) (y - BL + (x + BL - i));
            for (int j = minY; j <= maxY; j++) {
                double RD = Math.sqrt((i - x0) * (i - x0) + (j - y0) * (j - y0));
                if (radius > RD) {
                    result = true;
                    break found;
                }
            }
        }
        return result;
    }

    // 检查圆形是否与直线冲突
    public static boolean checkLine(float x0, float y0, float x, float y,
                                    float lineLenght, float lineWidth, float radius) {
        // This branch runs when y0 is outside the band between y − lineLenght (exclusive) and y
        // (inclusive). Outside the band, only the two top corners (x, y − lineLenght) and (x +
        // lineWidth, y − lineLenght) are tested.
        if (!(y - lineLenght - y0 < 0 && y - y0 >= 0)) {
            float A_X = x;
            float A_Y = y - lineLenght;
            float B_X = x + lineWidth;
            float B_Y = y - lineLenght;
            double RD1 = Math.sqrt((A_X - x0) * (A_X - x0) + (A_Y - y0)
                    * (A_Y - y0));
            double RD2 = Math.sqrt((B_X - x0) * (B_X - x0) + (B_Y - y0)
                    * (B_Y - y0));
            // A hit needs a corner within radius; a distance exactly equal to radius also counts
            // as a hit.
            if (RD1 > radius && RD2 > radius) {
                return false;
            } else {
                return true;
            }
        }
        // Inside the band, any centre outside the opening [x, x + lineWidth] collides. A centre
        // inside the opening collides only when within radius of either side. For x = 100,
        // lineWidth = 60 and radius = 10: x0 = 130 passes, while x0 = 105 and x0 = 50 both hit.
        if (x0 < x || x0 > x + lineWidth) { // 位于两端
            return true;
        } else if (Math.abs(x - x0) < radius
                || Math.abs(x + lineWidth - x0) < radius) {
            return true;
        } else {
            return false;
        }
    }

    // 检查move矩形是否与人物冲突
    public static boolean checkMoveRect(float oldx, float oldy, float left,
                                        float top, float right, float buttom, float rectWidth, int timeCount,
                                        float r1) {
        // Same offset formula as drawMoveRect, so the same tick tests the rectangle exactly where
        // it was drawn.
        float x = (float) Math.sin(Math.PI * timeCount / 72);
        x = x * rectWidth;
        float left_buttom_x = left + x;
        float left_buttom_y = buttom;
        float left_top_x = left + x;
        float left_top_y = top;
        float right_top_x = right + x;
        float right_top_y = top;
        float right_buttom_x = right + x;
        float right_buttom_y = buttom;
        // The four edges (left, top, right, bottom) are tested against a circle of radius r1 at
        // (oldx, oldy). The first edge that hits ends the check.
        if (checkSingleLine(oldx, oldy, left_buttom_x, left_buttom_y,
                left_top_x, left_top_y, r1)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, left_top_x, left_top_y, right_top_x,
                right_top_y, r1)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, right_top_x, right_top_y,
                right_buttom_x, right_buttom_y, r1)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, right_buttom_x, right_buttom_y,
                left_buttom_x, left_buttom_y, r1)) {
            return true;
        }
        return false;
    }

    // 检查move矩形是否与人物冲突
    public static boolean checkMoveRectWithArc(float oldx, float oldy,
                                               float left, float top, float right, float buttom, float rectWidth,
                                               int timeCount, float r1) {
        // Rebuilds the stadium from drawMoveRectWithArc for the same tick.
        float x = (float) Math.sin(Math.PI * timeCount / 72);
        x = x * rectWidth;
        float left_buttom_x = left + x;
        float left_buttom_y = buttom;
        float left_top_x = left + x;
        float left_top_y = top;
        float right_top_x = right + x;
        float right_top_y = top;
        float right_buttom_x = right + x;
        float right_buttom_y = buttom;
        float circle1CenterX = (left_top_x + left_buttom_x) / 2;
        float circle1CenterY = (left_top_y + left_buttom_y) / 2;
        float circle2CenterX = (right_top_x + right_buttom_x) / 2;
        float circle2CenterY = (right_top_y + right_buttom_y) / 2;
        // Circle-against-circle: they overlap when the centre distance is below the sum of the end
        // radius (half the height) and r1.
        if (GetPointDistance(new Point(circle1CenterX, circle1CenterY),
                new Point(oldx, oldy)) < (buttom - top) / 2 + r1) {
            return true;
        }
        // The top and bottom lines cover the straight middle; the side edges are diameters of the
        // end circles, so the circle tests already cover them.
        if (checkSingleLine(oldx, oldy, left_top_x, left_top_y, right_top_x,
                right_top_y, r1)) {
            return true;
        }
        if (GetPointDistance(new Point(circle2CenterX, circle2CenterY),
                new Point(oldx, oldy)) < (buttom - top) / 2 + r1) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, right_buttom_x, right_buttom_y,
                left_buttom_x, left_buttom_y, r1)) {
            return true;
        }
        return false;
    }

    // 检查旋转的矩形
    public static boolean checkRotateRect(float oldx, float oldy, float r1,
                                          float left, float top, float right, float buttom,
                                          float wideForSmallCircleR, float lenghtOfRotateRect, int timeCount) {
        // Same geometry as drawRotateRect for the same tick, but note the parameter order: r1
        // comes third here.
        float t = (float) (Math.PI * timeCount / 72);
        float rotateRectR = (float) Math
                .sqrt((lenghtOfRotateRect * lenghtOfRotateRect)
                        + (wideForSmallCircleR * wideForSmallCircleR)) / 2; // 中心到四个点的距离
        float left_buttom_x = left;
        float left_buttom_y = buttom;
        float left_top_x = left;
        float left_top_y = top;
        float right_top_x = right;
        float right_top_y = top;
        float right_buttom_x = right;
        float right_buttom_y = buttom;
        float rectCenterX = (left_buttom_x + right_top_x) / 2;
        float rectCenterY = (left_buttom_y + right_top_y) / 2;
        float sita0 = (float) (t + Math.atan(wideForSmallCircleR
                / lenghtOfRotateRect));
        float sita1 = (float) (t + Math.PI - Math.atan(wideForSmallCircleR
                / lenghtOfRotateRect));
        float sita2 = (float) (sita0 + Math.PI);
        float sita3 = (float) (sita1 + Math.PI);
        left_buttom_x = (float) (rectCenterX + rotateRectR * Math.cos(sita0));
        left_buttom_y = (float) (rectCenterY - rotateRectR * Math.sin(sita0));
        left_top_x = (float) (rectCenterX + rotateRectR * Math.cos(sita1));
        left_top_y = (float) (rectCenterY - rotateRectR * Math.sin(sita1));
        right_top_x = (float) (rectCenterX + rotateRectR * Math.cos(sita2));
        right_top_y = (float) (rectCenterY - rotateRectR * Math.sin(sita2));
        right_buttom_x = (float) (rectCenterX + rotateRectR * Math.cos(sita3));
        right_buttom_y = (float) (rectCenterY - rotateRectR * Math.sin(sita3));
        float circle1CenterX = (left_top_x + right_top_x) / 2;
        float circle2CenterX = (left_buttom_x + right_buttom_x) / 2;
        float circle1CenterY = (left_top_y + right_top_y) / 2;
        float circle2CenterY = (left_buttom_y + right_buttom_y) / 2;
        // End caps are tested by centre distance against wideForSmallCircleR/2 + r1.
        if (GetPointDistance(new Point(circle1CenterX, circle1CenterY),
                new Point(oldx, oldy)) < wideForSmallCircleR / 2 + r1) {
            return true;
        }
        if (GetPointDistance(new Point(circle2CenterX, circle2CenterY),
                new Point(oldx, oldy)) < wideForSmallCircleR / 2 + r1) {
            return true;
        }
        // Only the two long sides are tested as lines; the short ends are diameters of the cap
        // circles tested above.
        if (checkSingleLine(oldx, oldy, left_buttom_x, left_buttom_y,
                left_top_x, left_top_y, r1)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, right_top_x, right_top_y,
                right_buttom_x, right_buttom_y, r1)) {
            return true;
        }

        return false;
    }

    // 检查带门的矩形是否与人物冲突
    public static boolean checkRect2door(float oldx, float oldy, float x0,
                                         float y0, float moncCenterWidthX, float moncCenterTopX, float rectWidth,
                                         float lineLenght, float r1) {
        // A hit needs oldy within [y0 − lineLenght, y0] plus one of these: x outside [x0, x0 +
        // rectWidth], or within r1 of either side. A point near the bottom line y0 also hits when
        // it lies in [x0, moncCenterWidthX] or its mirror image. A point near the top line y0 −
        // lineLenght also hits when it lies in [x0, moncCenterTopX] or its mirror image. The
        // mirror of m about the span's centre is 2·x0 + rectWidth − m. For example, x0 = 100,
        // rectWidth = 60 and moncCenterWidthX = 115 give bottom ranges [100, 115] and [145, 160].
        // Outside the vertical band the result is always false.
        if ((y0 - lineLenght - oldy <= 0) && (y0 - oldy >= 0)
                && (oldx < x0 || oldx > x0 + rectWidth
                || Math.abs(oldx - x0) < r1
                || Math.abs(x0 + rectWidth - oldx) < r1 // 位于两端
                || (Math.abs(y0 - oldy) < r1 && ((x0 <= oldx) && (oldx <= moncCenterWidthX) || 2
                * x0 + rectWidth - moncCenterWidthX <= oldx
                && oldx <= x0 + rectWidth)) || (Math.abs(y0 - lineLenght
                - oldy) < r1 && ((x0 <= oldx) && (oldx <= moncCenterTopX) || 2
                * x0 + rectWidth - moncCenterTopX <= oldx
                && oldx <= x0 + rectWidth)))) {
            return true;
        } else {
            return false;
        }
    }

    // 检查旋转的圆角十字是否与人物冲突
    public static boolean checkCrossWithArc(float oldx, float oldy, float centerX, float centerY,
                                            float r1, float r2, int drawTimeCount, float radius) {
        // Rebuilds the vertices of drawCrossWithArc for the same tick so the test matches the
        // drawn cross.
        float t = (float) (Math.PI * drawTimeCount / 72);
        float sita0 = (float) (t + Math.PI / 4);
        float sita1 = (float) (t + 3 * Math.PI / 4);
        float sita2 = (float) (t + 5 * Math.PI / 4);
        float sita3 = (float) (t + 7 * Math.PI / 4);
        float sita01 = (float) Math.atan((r1 + r2) / r1) + t;
        float sita11 = (float) (Math.PI - Math.atan((r1 + r2) / r1) + t);
        float sita12 = sita11 + 2 * (sita01 - sita0);
        float sita21 = (float) (sita12 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita22 = sita21 + 2 * (sita01 - sita0);
        float sita31 = (float) (sita22 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita32 = sita31 + 2 * (sita01 - sita0);
        float sita02 = (float) (sita32 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float r0 = (float) Math.sqrt((r1 * r1) + (r1 + r2) * (r2 + r1));
        float r3 = (float) (r1 / (Math.sin(Math.PI / 4)));
        float x0 = (float) (centerX + r3 * Math.cos(sita0));
        float y0 = (float) (centerY - r3 * Math.sin(sita0));
        float x1 = (float) (centerX + r3 * Math.cos(sita1));
        float y1 = (float) (centerY - r3 * Math.sin(sita1));
        float x2 = (float) (centerX + r3 * Math.cos(sita2));
        float y2 = (float) (centerY - r3 * Math.sin(sita2));
        float x3 = (float) (centerX + r3 * Math.cos(sita3));
        float y3 = (float) (centerY - r3 * Math.sin(sita3));
        float x01 = (float) (centerX + r0 * Math.cos(sita02));
        float y01 = (float) (centerY - r0 * Math.sin(sita02));
        float x02 = (float) (centerX + r0 * Math.cos(sita01));
        float y02 = (float) (centerY - r0 * Math.sin(sita01));
        float x03 = (float) (centerX + r0 * Math.cos(sita01));
        float y03 = (float) (centerY - r0 * Math.sin(sita01));
        float x11 = (float) (centerX + r0 * Math.cos(sita11));
        float y11 = (float) (centerY - r0 * Math.sin(sita11));
        float x12 = (float) (centerX + r0 * Math.cos(sita12));
        float y12 = (float) (centerY - r0 * Math.sin(sita12));
        float x21 = (float) (centerX + r0 * Math.cos(sita21));
        float y21 = (float) (centerY - r0 * Math.sin(sita21));
        float x22 = (float) (centerX + r0 * Math.cos(sita22));
        float y22 = (float) (centerY - r0 * Math.sin(sita22));
        float x31 = (float) (centerX + r0 * Math.cos(sita31));
        float y31 = (float) (centerY - r0 * Math.sin(sita31));
        float x32 = (float) (centerX + r0 * Math.cos(sita32));
        float y32 = (float) (centerY - r0 * Math.sin(sita32));
        float circleCenterX0 = (x01 + x32) / 2;
        float circleCenterY0 = (y01 + y32) / 2;
        // x03/y03 equal x02/y02, so this centre matches the one drawCrossWithArc draws.
        float circleCenterX1 = (x03 + x11) / 2;
        float circleCenterY1 = (y03 + y11) / 2;
        float circleCenterX2 = (x21 + x12) / 2;
        float circleCenterY2 = (y21 + y12) / 2;
        float circleCenterX3 = (x22 + x31) / 2;
        float circleCenterY3 = (y22 + y31) / 2;
        // Each pair joins an inner corner to an adjacent arm corner. Together the eight pairs
        // cover both long sides of all four arms.
        if (checkSingleLine(oldx, oldy, x0, y0, x01, y01, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x0, y0, x03, y03, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x1, y1, x12, y12, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x1, y1, x11, y11, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x2, y2, x21, y21, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x2, y2, x22, y22, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x3, y3, x32, y32, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x3, y3, x31, y31, radius)) {
            return true;
        }
        // The arm end edges are diameters of these cap circles, so a centre-distance test against
        // radius + r1 covers them too.
        if (GetPointDistance(new Point(oldx, oldy),
                new Point(circleCenterX0, circleCenterY0)) < radius + r1) {
            return true;
        }
        if (GetPointDistance(new Point(oldx, oldy),
                new Point(circleCenterX1, circleCenterY1)) < radius + r1) {
            return true;
        }
        if (GetPointDistance(new Point(oldx, oldy),
                new Point(circleCenterX2, circleCenterY2)) < radius + r1) {
            return true;
        }
        return GetPointDistance(new Point(oldx, oldy),
                new Point(circleCenterX3, circleCenterY3)) < radius + r1;
    }

    // 检查旋转的十字是否与人物冲突
    public static boolean checkCross(float oldx, float oldy, int centerX, float centerY,
                                     float r1, float r2, int drawTimeCount, float radius) {
        // Same vertices as drawCross; centerX is an int here, unlike the other methods.
        float t = (float) (Math.PI * drawTimeCount / 72);
        float sita0 = (float) (t + Math.PI / 4);
        float sita1 = (float) (t + 3 * Math.PI / 4);
        float sita2 = (float) (t + 5 * Math.PI / 4);
        float sita3 = (float) (t + 7 * Math.PI / 4);
        float sita01 = (float) Math.atan((r1 + r2) / r1) + t;
        float sita11 = (float) (Math.PI - Math.atan((r1 + r2) / r1) + t);
        float sita12 = sita11 + 2 * (sita01 - sita0);
        float sita21 = (float) (sita12 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita22 = sita21 + 2 * (sita01 - sita0);
        float sita31 = (float) (sita22 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float sita32 = sita31 + 2 * (sita01 - sita0);
        float sita02 = (float) (sita32 + Math.PI - 2 * Math.atan((r1 + r2) / r1));
        float r0 = (float) Math.sqrt((r1 * r1) + (r1 + r2) * (r2 + r1));
        float r3 = (float) (r1 / (Math.sin(Math.PI / 4)));
        float x0 = (float) (centerX + r3 * Math.cos(sita0));
        float y0 = (float) (centerY - r3 * Math.sin(sita0));
        float x1 = (float) (centerX + r3 * Math.cos(sita1));
        float y1 = (float) (centerY - r3 * Math.sin(sita1));
        float x2 = (float) (centerX + r3 * Math.cos(sita2));
        float y2 = (float) (centerY - r3 * Math.sin(sita2));
        float x3 = (float) (centerX + r3 * Math.cos(sita3));
        float y3 = (float) (centerY - r3 * Math.sin(sita3));
        float x01 = (float) (centerX + r0 * Math.cos(sita02));
        float y01 = (float) (centerY - r0 * Math.sin(sita02));
        float x02 = (float) (centerX + r0 * Math.cos(sita01));
        float y02 = (float) (centerY - r0 * Math.sin(sita01));
        float x03 = (float) (centerX + r0 * Math.cos(sita01));
        float y03 = (float) (centerY - r0 * Math.sin(sita01));
        float x11 = (float) (centerX + r0 * Math.cos(sita11));
        float y11 = (float) (centerY - r0 * Math.sin(sita11));
        float x12 = (float) (centerX + r0 * Math.cos(sita12));
        float y12 = (float) (centerY - r0 * Math.sin(sita12));
        float x21 = (float) (centerX + r0 * Math.cos(sita21));
        float y21 = (float) (centerY - r0 * Math.sin(sita21));
        float x22 = (float) (centerX + r0 * Math.cos(sita22));
        float y22 = (float) (centerY - r0 * Math.sin(sita22));
        float x31 = (float) (centerX + r0 * Math.cos(sita31));
        float y31 = (float) (centerY - r0 * Math.sin(sita31));
        float x32 = (float) (centerX + r0 * Math.cos(sita32));
        float y32 = (float) (centerY - r0 * Math.sin(sita32));
        if (checkSingleLine(oldx, oldy, x0, y0, x01, y01, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x0, y0, x03, y03, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x1, y1, x12, y12, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x1, y1, x11, y11, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x2, y2, x21, y21, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x2, y2, x22, y22, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x3, y3, x32, y32, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x3, y3, x31, y31, radius)) {
            return true;
        }
        // With no round caps, the four end edges of the arms are tested as lines as well.
        if (checkSingleLine(oldx, oldy, x01, y01, x32, y32, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x03, y03, x11, y11, radius)) {
            return true;
        }
        if (checkSingleLine(oldx, oldy, x12, y12, x21, y21, radius)) {
            return true;
        }
        return checkSingleLine(oldx, oldy, x22, y22, x31, y31, radius);
    }


    //点到点的距离公式
    public static double GetPointDistance(Point point1, Point point2) {
        // Plain Euclidean distance computed in double; the callers compare it against radius sums.
        return Math.sqrt((point1.x-point2.x)*(point1.x-point2.x)+(point1.y-point2.y)*(point1.y-point2.y));    }

    // 判断圆形与单线是否相交
    public static boolean checkSingleLine(float x0, float y0, float x1,
                                          float y1, float x2, float y2, float r1) {
        // For a sloped or vertical segment, one point per integer row between the endpoints is
        // tested. The row i takes the segment's x at that row, m. For (x1, y1) = (0, 0), (x2, y2)
        // = (10, 20), a circle at (8, 10) and r1 = 3: row 10 gives m = 5, distance 3, no hit. Row
        // 11 gives m = 5.5, distance ≈ 2.69, hit.
        if (y1 > y2) {
            // The int cast truncates toward zero. The row at the larger y is excluded, so for y1 =
            // 0 and y2 = 20 rows 0 to 19 are tested.
            for (int i = (int) y2; i < y1; i++) {
                // When x1 == x2 the slope term is zero and m stays at x1, which covers vertical
                // edges.
                float m = x1 + (x1 - x2) / (y1 - y2) * (i - y1);
                if (GetPointDistance(Point.PointFree(m, i,point1), Point.PointFree(x0, y0,point2)) < r1) {
                    return true;
                }
            }

        } else if (y2 > y1) {
            for (int i = (int) y1; i < y2; i++) {
                float m = x1 + (x1 - x2) / (y1 - y2) * (i - y1);
                if (GetPointDistance(Point.PointFree(m, i,point1), Point.PointFree(x0, y0,point2)) < r1) {
                    return true;
                }
            }
        } else if (y2 == y1) {
            // A horizontal segment is hit only when y0 is within r1 of its line and x0 lies
            // between the endpoints, inclusive. A circle beyond either end never counts, however
            // close it is.
            if (x1 > x2) {
                if (Math.abs(y0 - y1) < r1 && (x2 <= x0 && x0 <= x1)) {
                    return true;
                }

            } else if (x1 <= x2) {
                if (Math.abs(y0 - y1) < r1 && (x1 <= x0 && x0 <= x2)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断与单线是否有交点
    public static boolean checkSingleLine1(float x0, float y0, float oldx,
                                           float oldy, float x1, float y1, float x2, float y2, float r1) {
        // Starts with the same per-row proximity test as checkSingleLine, but allocates new Points
        // instead of using the scratch ones.
        if (y1 > y2) {
            for (int i = (int) y2; i < y1; i++) {
                float m = x1 + (x1 - x2) / (y1 - y2) * (i - y1);
                if (GetPointDistance(new Point(m, i), new Point(x0, y0)) < r1) {
                    return true;
                }
            }

        } else if (y2 > y1) {
            for (int i = (int) y1; i < y2; i++) {
                float m = x1 + (x1 - x2) / (y1 - y2) * (i - y1);
                if (GetPointDistance(new Point(m, i), new Point(x0, y0)) < r1) {
                    return true;
                }
            }
        } else if (y2 == y1) {
            if (x1 > x2) {
                if (Math.abs(y0 - y1) < r1 && (x2 <= x0 && x0 <= x1)) {
                    return true;
                }

            } else if (x1 <= x2) {
                if (Math.abs(y0 - y1) < r1 && (x1 <= x0 && x0 <= x2)) {
                    return true;
                }
            }
        }
        // 移动轨迹与线段的交点
        Point point = getFoucsPoint(x0, y0, oldx, oldy, x1, y1, x2, y2, r1);
        // No intersection is returned when the step from (oldx, oldy) to (x0, y0) is shorter than
        // 2·r1, or when the step is parallel to the segment. In those cases only the proximity
        // test above decides.
        if (point == null) {
            return false;
        } else {
            // A point P lies on segment (x1, y1)–(x2, y2) exactly when |P−1| + |P−2| equals the
            // segment's length. lenxy is that sum and len01 the length.
            float lenxy = (float) (GetPointDistance(point,
                    new Point(x2, y2)) + GetPointDistance(point,
                    new Point(x1, y1)));
            float len01 = (float) GetPointDistance(new Point(x1, y1),
                    new Point(x2, y2));
            // The same sum-of-distances test for the movement segment from (x0, y0) to (oldx,
            // oldy).
            float lenoldxy = (float) (GetPointDistance(point,
                    Point.PointFree(x0, y0,point1)) + GetPointDistance(point,
                    new Point(oldx, oldy)));
            float lenoldxy1 = (float) GetPointDistance(Point.PointFree(x0, y0,point1),
                    Point.PointFree(oldx, oldy,point2));
            // The intersection must lie on both segments, checked by the two distance sums
            // equalling the lengths to within a pixel, so float rounding does not make it fail.
            if (Math.abs(len01 - lenxy) < 1 && Math.abs(lenoldxy - lenoldxy1) < 1) {
                return true;
            } else {
                return false;
            }

        }

    }

    // 根据两个点(x0,y0)(oldx,oldy)直线,与两个点(x1,y1)与(x2,y2)直线的交点坐标
    public static Point getFoucsPoint(float x0, float y0, float oldx,
                                      float oldy, float x1, float y1, float x2, float y2, float r1) {
        // Steps shorter than twice the radius return null. The caller then relies on the proximity
        // test alone.
        if (GetPointDistance(Point.PointFree(x0,y0,point1), Point.PointFree(oldx,oldy,point2)) < 2 * r1) {
            return null;
        }
        float k_s = 0;
        float k_b = 0;
        // A zero-length step defines no line; this matters only when r1 ≤ 0, since the check above
        // already catches it otherwise.
        if (x0 == oldx && y0 == oldy) {
            return null;
        } else if (x2 == x1) {
            if (x0 == oldx) {
                return null;
            } else if (y0 == oldy) {
                return Point.PointFree(x2, oldy,foucsPoint);
            } else {
                // Step-line y at x2: y0 + (x2 − x0)·slope, where slope = (y0 − oldy)/(x0 − oldx).
                return Point.PointFree(x2, (x2 - x0) * (y0 - oldy) / (x0 - oldx) + y0,foucsPoint);
            }
        } else if (y1 == y2) {
            // Horizontal segment line y = y2: a horizontal step is parallel to it, and a vertical
            // step meets it at (x0, y2). Otherwise the step line's x is solved at y = y1.
            if (y0 == oldy) {
                return null;
            } else if (x0 == oldx) {
                return Point.PointFree(x0, y2,foucsPoint);
            } else {
                // Step-line x at y1: x0 + (y1 − y0)/slope, written as (x0 − oldx)·(y1 − y0)/(y0 −
                // oldy) + x0.
                return Point.PointFree((x0 - oldx) * (y1 - y0) / (y0 - oldy) + x0, y2,foucsPoint);
            }
        } else {
            // 线段的斜率K
            k_s = (y1 - y2) / (x1 - x2);
        }

        // 移动轨迹的斜率K
        if (y0 == oldy) {
            // From here the segment is sloped with slope k_s. A horizontal step meets it where the
            // segment line reaches y = oldy, and a vertical step where it reaches x = x0.
            return Point.PointFree((oldy - y1) / k_s + x1, oldy,foucsPoint);
        } else if (x0 == oldx) {
            return Point.PointFree(x0, (x0 - x1) * k_s + y1,foucsPoint);
        } else {
            // Slope of the step line; both slopes are finite from here on.
            k_b = (y0 - oldy) / (x0 - oldx);
        }
        // Equal slopes mean parallel lines with no single intersection; the comparison is exact
        // float equality.
        if (k_b == k_s) {
            return null;
        }
        // 交点的x值和y值
        float mx = (k_b * x0 - k_s * x1 + y1 - y0) / (k_b - k_s);
        float my = y1 + (mx - x1) * k_s;
        return Point.PointFree(mx, my,foucsPoint);
    }

    // 判断圆形是否与菱形的四条边冲突
    public static boolean isSmall(float x0, float y0, float oldx, float oldy, float x, float y,
                                  float pathMin, float radius) {
        // Rebuilds drawDiamond's square for a bottom vertex (x, y): A is the left vertex, B the
        // top at y − 2·bL, C the right. For pathMin = 10, bL ≈ 7.07 and B is about 14.14 above y.
        float bL = (float) (pathMin * Math.cos(Math.PI / 4));
        float A_X = x - bL;
        float A_Y = y - bL;
        float B_X = x;
        float B_Y = y - 2 * bL;
        float C_X = x + bL;
        float C_Y = y - bL;
        // The four sides are tested in the order bottom-left, top-left, top-right, bottom-right.
        // Each uses checkSingleLine with the circle at (x0, y0), and the first side that hits ends
        // the check.
        if (checkSingleLine(x0, y0, x, y, A_X, A_Y, radius)) {
            return true;
        } else if (checkSingleLine(x0, y0, B_X, B_Y, A_X, A_Y, radius)) {
            return true;
        } else if (checkSingleLine(x0, y0, C_X, C_Y, B_X, B_Y, radius)) {
            return true;
        } else if (checkSingleLine(x0, y0, x, y, C_X, C_Y, radius)) {
            return true;
        }
        return false;
    }




}
