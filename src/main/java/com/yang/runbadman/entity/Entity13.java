/*
 * Draws one road segment as a single sixteen-vertex outline with several bends and a diagonal
 * section, plus a green block inside it. Both the bottom and top openings span the centre column
 * lineWidth wide. onDraw recomputes every vertex from startHeigth plus gameView.moveHeigth and
 * keeps them in fields for isCrashed. isCrashed first rejects centres outside the road band by
 * band, then tests the ball against the wall segments and the block through ModeTools.
 */
package com.yang.runbadman.entity;

import android.graphics.Canvas;
import android.graphics.Path;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity13 extends Entity{
    /**
     * Each vertex name gives the corner index counted upward and a side digit: 1 for the boundary
     * starting on the left, 2 for the one on the right. Only the left side has 71 and 81.
     */
    private float x01, x02, x11, x12, x21, x22, x31, x32;
    private float x41, x42,x51, x52, x61, x62, x71, x81;
    private float y01, y02, y11, y12, y21, y22, y31, y32;
    private float y41, y42,y51, y52, y61, y62, y71,  y81;
    private float lineWidth = 100f;
    private float lineHeight = 100f;
    Path path = new Path();
    /**
     * The constructor sets these to lineHeight/2 and lineHeight. The length sets the diagonal rise
     * of rotateRectLenght/sin 45°; the width is the green block's height.
     */
    private float rotateRectWidth, rotateRectLenght;

    public Entity13(GameView gameView) {
        this.gameView = gameView;
        context = this.gameView.activity;
        d = MainActivity.density;
        lineWidth *= d;
        lineHeight *= d;
        rotateRectWidth = lineHeight / 2;
        rotateRectLenght = lineHeight;

    }

    @Override
    public float getEnd() {
        // Equals y01 - y81: 6*lineHeight plus rotateRectLenght/sin 45°, about 741.4 with density
        // 1.
        return (float) (6 * lineHeight + rotateRectLenght / Math.sin(45.0 * Math.PI / 180));
    }

    @Override
    public void onDraw(Canvas canvas, float startHeigth) {
        // Example with density 1, centre 0 and y01 = 0: 11 = (-50, -200), 12 = (50, -100), 21 =
        // (50, -241.4), 31 = (125, -166.4), 22 = (150, 0), 41 = (125, -341.4), 32 = (225, -100),
        // 42 = (225, -441.4), 51 = (-225, -341.4), 61 and 71 at y -641.4, 81 = (-50, -741.4).
        x01 = (gameView.screenW - lineWidth) / 2;
        y01 = startHeigth + gameView.moveHeigth;
        x02 = x01 + lineWidth;
        y02 = y01;
        x11 = x01;
        y11 = y01 - lineHeight * 2;
        x12 = x02;
        y12 = y02 - lineHeight;
        x21 = x02;
        y21 = (float) (y12 - rotateRectLenght / Math.sin(45.0 * Math.PI / 180));
        x31 = x21 + lineWidth * 3 / 4;
        y31 = y21 + lineHeight * 3 / 4;
        x22 = x31 + lineHeight / 4;
        y22 = y02;
        x41 = x31;
        y41 = y31 - (lineHeight * 7 / 4);
        x32 = x22 + lineWidth * 3 / 4;
        y32 = y22 - lineHeight;
        x42 = x32;
        y42 = (float) (y22 - lineHeight * 3 - rotateRectLenght / Math.sin(45.0 * Math.PI / 180));
        x51 = (float) (x41 - 3.5 * lineWidth);
        y51 = y41;
        x61 = x51;
        y61 = y51 - lineHeight * 3;
        x71 = x01;
        y71 = y61;
        x81 = x71;
        y81 = y71 - lineHeight;
        // 62 and 52 reuse column x02 and 62 reuses y81, so the top opening 81-62 spans the same
        // columns as the entry 01-02.
        x52 = x02;
        y52 = y42;
        y62 = y81;
        x62 = x52;
        path.reset();
        path.moveTo(x01, y01);
        path.lineTo(x11, y11);
        path.lineTo(x21, y21);
        path.lineTo(x31, y31);
        path.lineTo(x41, y41);
        path.lineTo(x51, y51);
        path.lineTo(x61, y61);
        path.lineTo(x71, y71);
        path.lineTo(x81, y81);
        path.lineTo(x62, y62);
        path.lineTo(x52, y52);
        path.lineTo(x42, y42);
        path.lineTo(x32, y32);
        path.lineTo(x22, y22);
        path.lineTo(x12, y12);
        path.lineTo(x02, y02);
        path.close();
        // The block spans x52 - 1.5*lineHeight to x52 - 0.5*lineHeight (-100 to 0 in the example)
        // and is rotateRectWidth tall around the midpoint of 51 and 61. Its last two arguments are
        // 0 and (int) rotateRectWidth, and isCrashed repeats them.
        canvas.drawPath(path, roadPaint);
        //绘制移动方块
        ModeTools.drawMoveRectWithArc(canvas, greenPaint, (float) (x52 - 1.5 * lineHeight), (y51 + y61) / 2 - rotateRectWidth / 2, (float) (x52 - 0.5 * lineHeight), (y51 + y61) / 2 + rotateRectWidth / 2, 0, (int) rotateRectWidth);
    }

    /**
     * Band tests on the centre come first; the lowest band, -241.4 < y < 0 in the example, checks
     * only x < x01. Then fourteen wall segments are tested, then the block, and the first hit
     * returns true. The closing edges 02-01 and 81-62 have no test, so the two openings stay
     * passable.
     */
    @Override
    public boolean isCrashed(float x, float y, float oldx, float oldy, float radius) {
        // 自下而上的撞击
        if ((y21 < y && y < y01) && (x < x01)) {
            return true;
        }
        else if ((y51 < y && y < y21) && (x > x42|| x < x41)) {
            return true;
        }
        else if ((y52 < y && y < y51) && (x > x42 || x < x51)) {
            return true;
        }
        else if ((y61 < y && y < y52) && (x > x52 || x < x51)) {
            return true;
        }
        else if ((y81 < y && y < y71) && (x > x62 || x < x71)) {
            return true;
        }
        // 各条边线碰撞
        else if (ModeTools.checkSingleLine(x, y, x01, y01, x11, y11, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x21, y21, x11, y11, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x21, y21, x31, y31, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x31, y31, x41, y41, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x41, y41, x51, y51, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x51, y51, x61, y61, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x61, y61, x71, y71, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x71, y71, x81, y81, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x62, y62, x52, y52, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x52, y52, x42, y42, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x32, y32, x42, y42, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x32, y32, x22, y22, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x12, y12, x22, y22, radius)) {
            return true;
        }
        else if (ModeTools.checkSingleLine(x, y, x12, y12, x02, y02, radius)) {
            return true;
        }
        else if (ModeTools.checkMoveRectWithArc(x, y, (float) (x52 - 1.5 * lineHeight), (y51 + y61) / 2 - rotateRectWidth / 2, (float) (x52 - 0.5 * lineHeight), (y51 + y61) / 2 + rotateRectWidth / 2, 0, (int) rotateRectWidth, radius)) {
            return true;
        }
        else {
            return false;
        }
    }
}
