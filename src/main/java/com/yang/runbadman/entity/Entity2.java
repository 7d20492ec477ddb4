/*
 * Draws a road section made of an entry band, two stacked octagonal pipes each with a
 * diamond-shaped hole, and an exit band, then checks a ball against it. onDraw computes those
 * positions and stores the pipe corners, hole vertices and band edges in fields. isCrashed works
 * only from those stored values. Both collision helpers step through integer pixel positions along
 * pipe edges or across a hole and compare the distance with the ball radius.
 */
package com.yang.runbadman.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.yang.runbadman.MainActivity;
import com.yang.runbadman.game.GameView;

public class Entity2 extends Entity{

	
    Path path = new Path();
    RectF topRect;
    RectF bottomRect;
	private float d;
	private float lineWidth=100;
	public float lineHeigth=100;
	private float x,y;
	private float firstPointX,firstPointY;
	private float secondPointX,secondPointY;
	private float arcCenterX1,arcCenterY1;
	private float arcCenterX2,arcCenterY2;
	/**
	 * Side length of each diamond hole, scaled by density like the other sizes.
	 */
	private float minPath=60;
	private Context context;
	private float baseLeftX,baseY;
	private float topLeftX,topY;
	public Entity2(GameView gameView) {
		this.gameView=gameView;
		context=gameView.activity;
		d = MainActivity.density;
		lineWidth *= d;
		lineHeigth *=d;
		minPath *=d;
		// onDraw overwrites top and bottom every frame, so only left and right stay from here, and
		// they follow screenW at construction time.
		topRect=new RectF((gameView.screenW - lineWidth) / 2, 0-lineHeigth+gameView.moveHeigth-1*5*d, 
				(gameView.screenW + lineWidth) / 2, gameView.moveHeigth+0+10*d);
		bottomRect=new RectF((gameView.screenW - lineWidth) / 2, 0-lineHeigth, 
				(gameView.screenW + lineWidth) / 2, 0);
	}
	


	@Override
	public void onDraw(Canvas canvas,float startHeigth) {
		// The entry band spans lineHeigth, plus 5·density above it and 10·density below the start
		// line.
		topRect.top=startHeigth-lineHeigth+gameView.moveHeigth-1*5*d;
		topRect.bottom=gameView.moveHeigth+startHeigth+10*d;
		canvas.drawRect(topRect, roadRectPaint);
		
		baseLeftX=(gameView.screenW - lineWidth) / 2;
		baseY=gameView.moveHeigth+startHeigth;//bottom
		float maxstartHeigth=startHeigth-lineHeigth+gameView.moveHeigth;
		x= (gameView.screenW - lineWidth) / 2; 
		y=maxstartHeigth;
		
		onDrawEg(canvas,x,y);
		firstPointX=x;
		firstPointY=y;
		arcCenterX1=gameView.screenW/2f;
		// Matches the hole position onDrawEg computes: the diamond's bottom vertex, half its
		// diagonal below the octagon center. With lineWidth 100 and minPath 60, the center is
		// 120.7 above y and the vertex 42.4 below it.
		arcCenterY1=(float) ((y-(lineWidth/2+lineWidth*Math.cos(Math.PI/4)))+0.5*minPath/Math.cos(Math.PI/4));
		x= (gameView.screenW - lineWidth) / 2; 
		// The second pipe sits one octagon height (lineWidth + 2·lineWidth·cos45, 241.4 for 100)
		// above the first, lowered by 10 pixels so the two overlap.
		y=(float) (maxstartHeigth-lineWidth-(lineWidth*4/2)*Math.cos(Math.PI/4)+10);//当土管高度变动时，确保两个土管都能穿越
		
		onDrawEg(canvas,x,y);
		secondPointX=x;
		secondPointY=y;
		arcCenterX2=gameView.screenW/2f;
		arcCenterY2=(float) ((y-(lineWidth/2+lineWidth*Math.cos(Math.PI/4)))+0.5*minPath/Math.cos(Math.PI/4));

		// With lineWidth 100 and density 1, the exit band's bottom is 482.8 − 12 = 470.8 above
		// maxstartHeigth, truncated to int.
		int minstartheigth=(int) (maxstartHeigth-(lineWidth+lineWidth*4/2*Math.cos(Math.PI/4))*2+12*d);
		bottomRect.top=minstartheigth-lineHeigth;
		bottomRect.bottom=minstartheigth;
		canvas.drawRect(bottomRect, roadRectPaint);
		topLeftX=(gameView.screenW - lineWidth) / 2;
		topY=minstartheigth;//bottom
	}
	
	/**
	 * 土管
	 * @param canvas
	 * @param x
	 * @param y
	 */
	public void onDrawEg(Canvas canvas,float x,float y){
		//torf
        path.reset();
        // The octagon is traced from its bottom-left corner through the left, top and right sides;
        // with 45° corners, width and height both equal lineWidth + 2·lineWidth·cos45.
        path.moveTo(x, y);
        path.lineTo((float) (x-lineWidth*Math.cos(Math.PI/4)),(float) (y-lineWidth*Math.cos(Math.PI/4)));
        path.lineTo((float) (x-lineWidth*Math.cos(Math.PI/4)),(float) (y-lineWidth-lineWidth*Math.cos(Math.PI/4)));
        path.lineTo(x, (float) (y-lineWidth-(lineWidth*4/2)*Math.cos(Math.PI/4)));
        path.lineTo( x+lineWidth,(float) (y-lineWidth-(lineWidth*4/2)*Math.cos(Math.PI/4)));
        path.lineTo((float) (x+lineWidth+lineWidth*Math.cos(Math.PI/4)),(float) (y-lineWidth-lineWidth*Math.cos(Math.PI/4)));
        path.lineTo( (float) (x+lineWidth+lineWidth*Math.cos(Math.PI/4)),(float) (y-lineWidth*Math.cos(Math.PI/4)));
        path.lineTo(x+lineWidth, y);
        path.close();
        canvas.drawPath(path, roadPaint);
        //path
        float x1=gameView.screenW/2f;
        float y1=(float) ((y-(lineWidth/2+lineWidth*Math.cos(Math.PI/4)))+0.5*minPath/Math.cos(Math.PI/4));
        // Must come after the octagon's drawPath, because onDrawPath resets the shared path.
        onDrawPath(canvas,x1,y1);
        
	}
	
	/**
	 * drawpath
	 * @param canvas
	 * @param x
	 * @param y
	 */
	public void onDrawPath(Canvas canvas,float x,float y){
		path.reset();
        // The diamond's bottom vertex is (x, y), its side vertices lie minPath·cos45 up and out,
        // and its top lies one diagonal, minPath/cos45, above; backgroundPaint makes it read as a
        // hole.
        path.moveTo(x, y);
        path.lineTo((float) (x-minPath*Math.cos(Math.PI/4)),(float) (y-minPath*Math.cos(Math.PI/4)));
        path.lineTo(x, (float) (y-minPath/Math.cos(Math.PI/4)));
        path.lineTo( (float) (x+minPath*Math.cos(Math.PI/4)),(float) (y-minPath*Math.cos(Math.PI/4)));
        path.close();
        canvas.drawPath(path, backgroundPaint);
	}
	public void setLineHeigth(int h){
		// Stored as given, without the density scaling the constructor applies.
		lineHeigth=h;
	}

	/**
	 * 全长，比高短一些。。
	 */
	@Override
	public float getEnd() {

		// Two band heights plus two octagon heights minus 22 pixels; with every size at 100 this
		// is 200 + 482.8 − 22 ≈ 660.8.
		return (float)(lineHeigth*2+(lineWidth+4*lineWidth/2*Math.cos(Math.PI/4))*2-22);
	}
	/**
	 * 教育人的陷阱。。上头，怕和土管撞
	 * @param x 坐标
	 * @param y
	 * @param RfirstPointX 菱形底点X坐标
	 * @param RfirstPointY 菱形底点Y坐标
	 * @param radius //半径
	 * @return
	 */
	public boolean isSmall(float x,float y,float RfirstPointX,float RfirstPointY,float radius){
		// BL is half the diamond's width, 42 for minPath 60. The method returns false at the first
		// integer point inside the diamond, left half then right half, that lies strictly within
		// radius of (x, y). With BL 42 that means about 3,700 points.
		int BL=(int) ((minPath)*Math.cos(Math.PI/4));
		for(int i=(int) (RfirstPointX-BL);i<=RfirstPointX;i++){//从左下角
			// Moving from the left vertex at RfirstPointY−BL toward the center column, each column
			// grows by one row above and one below.
			int min_y=(int) (RfirstPointY-BL-(i-(RfirstPointX-BL)));//从上一个点
			int max_y=(int) (RfirstPointY-BL+(i-(RfirstPointX-BL)));//到下一个点
			for(int j=min_y;j<=max_y;j++){
				double RD=Math.sqrt((i-x)*(i-x)+(j-y)*(j-y));//%KEY
				if(radius>RD)return false;
			}
		}
		for(int i=(int) (RfirstPointX);i<=RfirstPointX+BL;i++){
			int min_y=(int) (RfirstPointY-BL-((RfirstPointX+BL)-i));
			int max_y=(int) (RfirstPointY-BL+((RfirstPointX+BL)-i));
			for(int j=min_y;j<=max_y;j++){
				double RD=Math.sqrt((i-x)*(i-x)+(j-y)*(j-y));//%KEY
				if(radius>RD)return false;
			}
		}
		return true;
	}
	
	public boolean isSmollEigther(float mmodex,float mmodey,float pointFX,float pointFY,float radius){
		// pateW is the depth of each 45° corner; a center outside the octagon's height skips every
		// test and yields true.
		int pateW=(int) (lineWidth*Math.cos(Math.PI/4));
		if(pointFY-mmodey>=0&&(pointFY-lineWidth-pateW*2-mmodey<0)){//没撞在上面
			// A center beyond the octagon's widest x counts as off the pipe and returns false at
			// once.
			if(!(mmodex<pointFX-pateW||mmodex>lineWidth+pointFX+pateW)){//没撞在两边
			//撞在左
				for(int i=(int) (pointFX-pateW);i<=pointFX;i++){
					int modex=i;
					int modey=(int) (pointFY-Math.abs(pointFX-i));
					double RD=Math.sqrt((modex-mmodex)*(modex-mmodex)+(modey-mmodey)*(modey-mmodey));//%KEY
					if(radius>RD)return false;
				}
				// The left vertical side is tested by horizontal distance only.
				if(mmodex-(pointFX-pateW)<=radius)return false;
			//撞在下左面
				for(int i=(int) (pointFX-pateW);i<=pointFX;i++){
					int modex=i;
					int modey=(int) (pointFY-lineWidth-pateW-Math.abs(i-(pointFX-pateW)));
					double RD=Math.sqrt((modex-mmodex)*(modex-mmodex)+(modey-mmodey)*(modey-mmodey));//%KEY
					if(radius>RD)return false;
				}
			//撞在下又面
				for(int i=(int) (lineWidth+pointFX);i<=lineHeigth+pointFX+pateW;i++){
					int modex=i;
					int modey=(int) (pointFY-lineWidth-pateW-Math.abs((lineHeigth+pointFX+pateW)-i));
					double RD=Math.sqrt((modex-mmodex)*(modex-mmodex)+(modey-mmodey)*(modey-mmodey));//%KEY
					if(radius>RD)return false;
				}
			//撞在右
				if(lineWidth+pointFX+pateW-mmodex<radius)return false;
				// Lower-right diagonal from (pointFX+lineWidth, pointFY) out to the right side at
				// pointFY−pateW.
				for(int i=(int) (lineWidth+pointFX);i<=lineHeigth+pointFX+pateW;i++){
					int modex=i;
					int modey=(int) (pointFY-Math.abs(i-(lineWidth+pointFX)));
					double RD=Math.sqrt((modex-mmodex)*(modex-mmodex)+(modey-mmodey)*(modey-mmodey));//%KEY
					if(radius>RD)return false;
				}
			}
			else return false;//当撞到两边时，掉落
		}
		return true;
	}
	/**
	 * Checks run in order: exit band, both pipes, both holes, entry band. Each band returns true
	 * directly; a pipe or hole hit only sets isCrashed and skips the entry band. Inside a band's
	 * height, a center outside its x range or within radius of a side wall crashes; elsewhere both
	 * corners facing the pipes must be farther than radius.
	 */
	@Override
	public boolean isCrashed(float modex, float modey, float moldx, float moldy,float radius) {
		//日常容错,避免误杀
		if(topY-lineHeigth-modey<0&&topY-modey>0){
			if(modex<topLeftX||modex>topLeftX+lineWidth)return true;
			if(Math.abs(topLeftX-modex)<radius||Math.abs(topLeftX+lineWidth-modex)<radius)return true;
		}else{
			double RD1=Math.sqrt((topLeftX-modex)*(topLeftX-modex)+(topY-modey)*(topY-modey));
			double RD2=Math.sqrt((topLeftX+lineWidth-modex)*(topLeftX+lineWidth-modex)+(topY-modey)*(topY-modey));
			// The empty statement means: crash unless both corner distances exceed radius.
			if(RD1>radius&&RD2>radius);else return true;
		}
		//圆心刺客，防开苹果。。
		boolean isCrashed=false;
		// The helpers return false on contact, hence the negation; the else-if chain stops at the
		// first hit.
		if(!isSmollEigther(modex, modey, firstPointX, firstPointY,radius))isCrashed=true;
		else if(!isSmollEigther(modex, modey, secondPointX, secondPointY,radius))isCrashed=true;
		else if(!isSmall(modex, modey, arcCenterX1, arcCenterY1,radius))isCrashed=true;
		else if(!isSmall(modex, modey, arcCenterX2, arcCenterY2,radius))isCrashed=true;
		else{
			
		//日常容错,避免误杀
			if(baseY-lineHeigth-modey<0&&baseY-modey>=0){
				// Here y = baseY counts as inside the entry band.
				if(modex<baseLeftX||modex>baseLeftX+lineWidth)return true;
				if(Math.abs(baseLeftX-modex)<radius||Math.abs(baseLeftX+lineWidth-modex)<radius)return true;
			}else{
				double RD1=Math.sqrt((baseLeftX-modex)*(baseLeftX-modex)+(baseY-lineHeigth-modey)*(baseY-lineHeigth-modey));
				double RD2=Math.sqrt((baseLeftX+lineWidth-modex)*(baseLeftX+lineWidth-modex)+(baseY-lineHeigth-modey)*(baseY-lineHeigth-modey));
				if(RD1>radius&&RD2>radius);else return true;
			}
		}
		return isCrashed;
	}

}
