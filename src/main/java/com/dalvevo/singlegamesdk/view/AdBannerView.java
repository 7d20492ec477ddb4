/*
 * A horizontal banner that rotates through promoted apps, showing a logo, a scrolling title and
 * summary, and a download button. While the window is visible, a one-thread scheduler runs
 * BannerScheduleTask, which posts BannerRefreshTask to the handler; refreshBanner then picks the
 * next app, plays an out animation, and schedules the next round after intervalSeconds. The out
 * animation's AnimationEndListener posts a BannerUpdater, which swaps in the new content, sets
 * currentApk and plays the in animation. Going invisible stops the chain at its next tick, and
 * detaching shuts the scheduler down.
 */
package com.dalvevo.singlegamesdk.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevo.singlegamesdk.ImageManager;
import com.dalvevo.singlegamesdk.SingleGameManager;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.vo.ApkInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The AD banner view for display promotes. use it with your activity. AD banner
 * is rotation and animation feature. app info load from cache .
 * 
 */
public class AdBannerView extends LinearLayout implements View.OnClickListener {

	/**
	 * Shared by all banners and computed once, on the first construction, as 50dp in pixels; the
	 * logo is a square of this size.
	 */
	private static int bannerWidth = -1;
	private static int bannerHeight = -1;

	ImageView logoView;
	TextView titleView;
	TextView summaryView;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * current promotional app info.
	 */
	ApkInfo currentApk;

	private static final long DEFAULT_INTERVAL = 10;

	/**
	 * Whether a refresh task is currently scheduled.
	 */
	boolean scheduled = false;

	/**
	 * Seconds between refreshes; each refreshBanner call schedules the next one with this delay.
	 */
	private long intervalSeconds = DEFAULT_INTERVAL;

	/**
	 * Position of the next app to show; it wraps to 0 when it reaches the list size.
	 */
	private Integer adIndex = 0;

	/**
	 * 0 when the drawable is absent, since getIdentifier returns 0 for unknown names.
	 */
	int loadingDrawableId;

	/**
	 * The activity context and other related.
	 */
	public final WeakReference activityReference;
	public final Handler handler;

	/**
	 * Current visibility state. Tasks should always check this first and return
	 * early if <code>visible</code> is false.
	 */
	boolean visible;

	public ScheduledExecutorService scheduler;

	public AdBannerView(Activity activity) {
		super(activity);
		loadingDrawableId = activity.getResources().getIdentifier(
				"singlegame_thumb_small_loading", "drawable",
				activity.getPackageName());

		this.setOrientation(HORIZONTAL);

		this.activityReference = new WeakReference(activity);
		// Bound to the looper of the constructing thread, so refresh work posted here runs there
		// and not on the scheduler thread.
		this.handler = new Handler();
		this.scheduler = Executors.newScheduledThreadPool(1);

		if (AdBannerView.bannerWidth == -1) {
			AdBannerView.bannerWidth = AdBannerView.bannerHeight = Math
					.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
							this.getResources().getDisplayMetrics()));
		}

		this.setBackgroundResource(activity.getResources().getIdentifier(
				"singlegame_banner_bg", "drawable", activity.getPackageName()));

		/*
		 * Build view.
		 */
		RelativeLayout mainView = new RelativeLayout(this.getContext());

		logoView = new ImageView(activity);
		logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Ids 1 to 3 exist so the RelativeLayout rules below can place the views relative to each
		// other.
		logoView.setId(1);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				bannerWidth, bannerHeight);

		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		logoParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, this
				.getResources().getDisplayMetrics()));
		logoParams.bottomMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, this
				.getResources().getDisplayMetrics()));
		logoParams.leftMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, this
				.getResources().getDisplayMetrics()));
		logoParams.rightMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, this
				.getResources().getDisplayMetrics()));
		mainView.addView(logoView, logoParams);

		titleView = new TextView(activity);
		titleView.setId(2);
		titleView.setTextColor(Color.parseColor("#ffffffff"));
		titleView.setTextSize(17);
		// The selected state lets the marquee ellipsize scroll text that is too long for one line.
		titleView.setSelected(true);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
		titleParams.addRule(RelativeLayout.ALIGN_TOP, logoView.getId());
		titleParams.setMargins(0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this
				.getResources().getDisplayMetrics())), 0);

		mainView.addView(titleView, titleParams);

		summaryView = new TextView(activity);
		summaryView.setId(3);
		summaryView.setTextSize(14);
		summaryView.setTextColor(Color.parseColor("#ffffffff"));
		summaryView.setSelected(true);
		summaryView.setSingleLine();
		summaryView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		summaryParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		summaryParams.addRule(RelativeLayout.ALIGN_BOTTOM, logoView.getId());
		summaryParams.setMargins(0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this
				.getResources().getDisplayMetrics())), 0);
		mainView.addView(summaryView, summaryParams);

		// Weight 1 lets the text area take the width left over after the button panel.
		LayoutParams mainViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);

		this.addView(mainView, mainViewParams);

		TextView button = new TextView(this.getContext());

		button.setOnClickListener(new DownloadClickListener(this));

		LinearLayout buttonPanel = new LinearLayout(this.getContext());

		buttonPanel.setBackgroundColor(Color.parseColor("#00ffffff"));

		int btBackground = activity.getResources().getIdentifier(
				"singlegame_exp_bt_bg", "drawable", activity.getPackageName());

		// Without the drawable the error is logged and the button gets no background, text or
		// padding, though it stays clickable.
		if (0 == btBackground) {
			Logger.e(AdBannerView.class, "can not find ");
		} else {
			button.setBackgroundResource(btBackground);
			button.setTextSize(17);
			button.setTextColor(Color.parseColor("#ffffffff"));
			button.setText("立即体验");
			button.setPadding(10, 10, 10, 10);
		}
		button.setVisibility(View.VISIBLE);

		LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_VERTICAL;
		buttonParams.setMargins(0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this
				.getResources().getDisplayMetrics())), 0);
		buttonPanel.addView(button, buttonParams);

		LayoutParams buttonPanelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonPanelParams.gravity = Gravity.CENTER_VERTICAL;
		buttonPanelParams.setMargins(0, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				this.getResources().getDisplayMetrics())), 0);
		this.addView(buttonPanel, buttonPanelParams);
		currentApk = null;
		// init the main view listener.
		mainView.setOnClickListener(this);
	}

	private void scheduleRefresh(long delay) {
		// A shut-down scheduler ignores the request, so after detaching no refresh is queued until
		// onAttachedToWindow replaces it.
		if (!this.scheduler.isShutdown()) {
			this.scheduler.schedule(new BannerScheduleTask(this, this), delay,
					TimeUnit.SECONDS);
		}
	}

	final void refreshBanner() {
		List<ApkInfo> apks = SingleGameManager.getInstance(getContext())
				.getScrAdInfos();
		ImageManager imageManager = SingleGameManager.getInstance(getContext())
				.getImageManager();

		ApkInfo adApk = null;
		// Example: with three apps and adIndex 2, app 2 is shown, adIndex becomes 3, and the logo
		// of app 0 is preloaded for the next round.
		if (0 == apks.size()) {
			adApk = null;
		} else {
			if (adIndex >= apks.size()) {
				adIndex = 0;
			}
			adApk = apks.get(adIndex++);

			ApkInfo nextAdApk = apks.get(adIndex >= apks.size() ? 0 : adIndex);
			if (nextAdApk != null) {
				imageManager.loadImage(nextAdApk.getApkLogo(), 0, null);
			}

			apks.clear();
		}

		if (adApk != null) {
			imageManager.loadImage(adApk.getApkLogo(), 0, null);

			ViewGroup.LayoutParams layout = super.getLayoutParams();

			// Height 0 means an earlier round found no apps and collapsed the banner, so it is
			// restored to 50dp here.
			if (0 == layout.height) {
				layout.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
						this.getResources().getDisplayMetrics()));
				super.setLayoutParams(layout);
			}

			AnimationEndListener listener = new AnimationEndListener(this);

			Animation[] animations = AnimationFactory.createRandomAnimations(
					this, listener);

			// The update is attached before the out animation starts, so the listener already
			// holds it when that animation ends.
			listener.pendingUpdate = new BannerUpdater(this, adApk, animations[1]);

			this.startAnimation(animations[0]);
		} else {
			ViewGroup.LayoutParams layout = super.getLayoutParams();

			layout.height = 0;

			super.setLayoutParams(layout);
		}

		// Reached on both paths, which keeps the chain going; BannerScheduleTask ends it when the
		// banner is not visible.
		scheduleRefresh(intervalSeconds);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A shut-down executor cannot be restarted, so a new one is created on reattach.
		if (scheduler.isShutdown()) {
			scheduler = Executors.newScheduledThreadPool(1);
		}
	}

	/**
	 * A banner taken off its window stops its rotation thread; attached again, it starts anew.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		scheduler.shutdownNow();
		// Clearing the flag lets the next visible window event start a new chain.
		scheduled = false;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility == android.view.View.VISIBLE) {
			visible = true;

			// The flag prevents a second chain when visibility toggles while one is still pending;
			// a new chain runs its first round at once.
			if (!scheduled) {
				scheduled = true;
				scheduleRefresh(0);
			}
		} else {
			visible = false;
		}
	}
}
