/*
 * Switches a root view between loading, error and empty children found by resource name.
 * Subclasses implement onRetry; the retry button inside the error view calls it through
 * RefreshClickListener after showing the loading state.
 */
package com.dalvevo.singlegamesdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public abstract class LoadingStateView {

	public abstract void onRetry();
	
	private View rootView;
	
	public View loadingView;
	public View errorView;
	public View emptyView;

	
	public LoadingStateView(Context context, View rootView){
		this.rootView = rootView;
		// Ids are resolved by name at runtime, so the root layout must contain loading_progress,
		// loading_error and loading_null, and the error view must contain a loading_error_refresh
		// button.
		this.loadingView = rootView.findViewById(context.getResources().getIdentifier("loading_progress", "id", context.getPackageName()));
		this.errorView = rootView.findViewById(context.getResources().getIdentifier("loading_error", "id", context.getPackageName()));
		this.emptyView = rootView.findViewById(context.getResources().getIdentifier("loading_null", "id", context.getPackageName()));
		
        
        // The cast requires that child to be a Button.
        Button bt = (Button)this.errorView.findViewById(context.getResources().getIdentifier("loading_error_refresh", "id", context.getPackageName()));
        bt.setOnClickListener(new RefreshClickListener(this));
	}
	
	/**
	 * Show loading view.
	 */
	public final void showLoading(){
		this.rootView.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.VISIBLE);
		this.errorView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Hide all views, including the root view.
	 */
	public final void hideAll(){
		this.loadingView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
		this.rootView.setVisibility(View.GONE);
	}
	
	/**
	 * show error view.
	 */
	public final void showError(){
		this.rootView.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.VISIBLE);
		this.emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * show empty view.
	 */
	public final void showEmpty(){
		// Leaves rootView's visibility as it is, so after hideAll the empty view stays out of
		// sight until showLoading or showError shows the root again.
		this.loadingView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.VISIBLE);
	}
	
	public final View getRootView(){
		return this.rootView;
	}
	
}
