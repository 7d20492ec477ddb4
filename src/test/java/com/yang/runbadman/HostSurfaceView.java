/*
 * Robolectric shadow, brought in through @Config(shadows = HostSurfaceView.class), that gives
 * SurfaceView a holder backed by one bitmap per attachment. On attach, listeners drive the
 * surface: the first layout with a positive size creates the bitmap and calls surfaceCreated and
 * then surfaceChanged on each registered callback. A detach calls surfaceDestroyed and drops the
 * bitmap. lockCanvas returns null before that first layout and after a detach, so drawing code
 * only gets a canvas while the surface exists.
 */
package com.yang.runbadman;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display surface for a SurfaceView (Robolectric's own hands out no canvas): once the
 * view is laid out the surface exists, the holder's callbacks hear of it, and lockCanvas draws
 * into a bitmap of the view's size; detaching the view destroys the surface.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	/**
	 * One holder for the view's lifetime, so callbacks added before the view is attached are still
	 * heard when the surface appears.
	 */
	private final Holder holder = new Holder();
	/** The last frame posted to the surface. */
	public Bitmap frame;

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				// The null check makes creation happen once per attachment: a layout of (0, 0,
				// 480, 800) makes a 480×800 bitmap, and later layouts, even at another size,
				// neither resize it nor send surfaceChanged again.
				if (frame == null && r > l && b > t) {
					frame = Bitmap.createBitmap(r - l, b - t, Bitmap.Config.ARGB_8888);
					for (SurfaceHolder.Callback callback : holder.callbacks) {
						callback.surfaceCreated(holder);
						callback.surfaceChanged(holder, PixelFormat.RGBA_8888, r - l, b - t);
					}
				}
			}
		});
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				for (SurfaceHolder.Callback callback : holder.callbacks) {
					callback.surfaceDestroyed(holder);
				}
				// Clearing the bitmap after the callbacks makes a later attach create the surface
				// anew.
				frame = null;
			}
		});
	}

	class Holder implements SurfaceHolder {
		/**
		 * A copy-on-write list lets callbacks be added or removed while the lifecycle loops
		 * iterate, and from other threads, without a ConcurrentModificationException.
		 */
		final List<Callback> callbacks = new CopyOnWriteArrayList<>();

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public Canvas lockCanvas() {
			// Each lock wraps the same bitmap in a new Canvas, so what is drawn stays in frame,
			// and unlockCanvasAndPost has nothing left to do.
			return frame == null ? null : new Canvas(frame);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			// The frame rect matches the bitmap's size, or is null while no surface exists.
			return frame == null ? null : new Rect(0, 0, frame.getWidth(), frame.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
