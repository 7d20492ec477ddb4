/*
 * Builds a pair of 500 ms animations for a banner transition, chosen at random. Index 0 takes the
 * old content out and carries the given listener; index 1 brings the new content in and has no
 * listener, so only the exit triggers the update. Sizes and pivots are read from the view when the
 * pair is made.
 */
package com.dalvevo.singlegamesdk.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

final class AnimationFactory {
	
	/**
	 * Created on first use, seeded with the current time, then reused for every later call.
	 */
	private static Random random = null;
	
	private static Animation createFadeInAnimation() {
		AlphaAnimation animateTransparencyUp = new AlphaAnimation(0.0f, 1.0f);
		
		animateTransparencyUp.setInterpolator(new DecelerateInterpolator());
		// With fill disabled the view returns to its normal state when the animation ends instead
		// of holding the final frame.
		animateTransparencyUp.setFillEnabled(false);
		animateTransparencyUp.setFillAfter(false);
		animateTransparencyUp.setDuration(500);
		animateTransparencyUp.setAnimationListener(null);
		
		return animateTransparencyUp;
	}
	
	private static Animation createRotateAnimation(View view, Animation.AnimationListener listener, float from, float to) {
		//3D rotate
		RotationAnimation rotation = new RotationAnimation(from, to, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setFillAfter(false);
		rotation.setDuration(500);
		rotation.setAnimationListener(listener);
		
		return rotation;
	}
	
	private static Animation createFadeOutAnimation(Animation.AnimationListener listener) {
		AlphaAnimation animateTransparencyDown = new AlphaAnimation(1.0f, 0.0f);
		
		animateTransparencyDown.setInterpolator(new AccelerateInterpolator());
		animateTransparencyDown.setFillEnabled(false);
		animateTransparencyDown.setFillAfter(false);
		animateTransparencyDown.setDuration(500);
		animateTransparencyDown.setAnimationListener(listener);
		
		return animateTransparencyDown;
	}
	
	public static Animation[] createRandomAnimations(View view, Animation.AnimationListener listener) {
		Animation[] animations = new Animation[2];
		if (random == null) {
			random = new Random(System.currentTimeMillis());
		}
		
		// nextInt(5) gives 0 to 4, so each of the five cases has a one in five chance.
		switch (random.nextInt(5)) {
			
		case 0:
			//Fade in/out.
			animations[0] = createFadeOutAnimation(listener);
			animations[1] = createFadeInAnimation();
			break;
			
		case 1:
			//Slide up.
			TranslateAnimation animationTo = new TranslateAnimation(0, 0, 0, -view.getHeight());
			animationTo.setDuration(500);
			animationTo.setFillAfter(false);
			animationTo.setFillEnabled(false);
			animationTo.setAnimationListener(listener);
			animations[0] = animationTo;

			TranslateAnimation animationFrom = new TranslateAnimation(0, 0, view.getHeight(), 0);
			animationFrom.setDuration(500);
			animationFrom.setFillAfter(false);
			animationFrom.setFillEnabled(false);
			animationFrom.setAnimationListener(null);
			animations[1] = animationFrom;
			break;
				
		case 2:
			//Slide left.
			TranslateAnimation animateToFront = new TranslateAnimation(0, -view.getWidth(), 0, 0);
			animateToFront.setDuration(500);
			animateToFront.setFillAfter(false);
			animateToFront.setFillEnabled(false);
			animateToFront.setAnimationListener(listener);
			animations[0] = animateToFront;
			
			TranslateAnimation animateFromLef = new TranslateAnimation(view.getWidth(), 0, 0, 0);
			animateFromLef.setDuration(500);
			animateFromLef.setFillAfter(false);
			animateFromLef.setFillEnabled(false);
			animateFromLef.setAnimationListener(null);
			animations[1] = animateFromLef;
			break;	
			
		case 3:
			//Scale out/in.
			ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
			scaleOut.setInterpolator(new AccelerateInterpolator());
			scaleOut.setFillEnabled(false);
			scaleOut.setFillAfter(false);
			scaleOut.setDuration(500);
			scaleOut.setAnimationListener(listener);
			animations[0] = scaleOut;
			
			ScaleAnimation scaleIn = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
			scaleIn.setInterpolator(new AccelerateInterpolator());
			scaleIn.setFillEnabled(false);
			scaleIn.setFillAfter(false);
			scaleIn.setDuration(500);
			scaleIn.setAnimationListener(null);
			animations[1] = scaleIn;
			break;
			
		case 4:
			//Rotation.
			animations[0] = createRotateAnimation(view, listener, 0, 90);
			animations[1] = createRotateAnimation(view, null, 90, 0);
			
			break;
			
		default:
			//Fade in/out.
			animations[0] = createFadeOutAnimation(listener);
			animations[1] = createFadeInAnimation();
			break;
		}
		
		return animations;
	}
}
