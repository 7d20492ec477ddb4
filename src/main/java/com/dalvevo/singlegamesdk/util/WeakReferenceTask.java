package com.dalvevo.singlegamesdk.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Holds its target weakly so a pending task does not keep it alive. Each phase runs only if the
 * target still exists at that moment.
 */
public abstract class WeakReferenceTask extends AsyncTask {
	protected WeakReference targetRef;

	public WeakReferenceTask(Object target) {
		this.targetRef = new WeakReference(target);
	}

	/**
	 * Implement this to do your work. This will be executed in the background
	 * thread.
	 * 
	 * @param target
	 *            The target, same one you handed to the constructor.
	 */
	abstract protected Object runInBackground(Object target);

	/**
	 * Override this to do post processing on the target. This will be called on
	 * the UI thread.
	 * 
	 * @param target
	 *            The target, same one you handed to the constructor.
	 * @param result
	 *            Whatever {@link #runInBackground(Object)} returned.
	 */
	protected void onTargetResult(Object target, Object result) {
	}

	@Override
	final protected Object doInBackground(Object... arg0) {
		// If the target is collected before the work starts, runInBackground is not called and the
		// result is null.
		Object target = targetRef.get();
		if (target != null) {
			return runInBackground(target);
		}
		return null;
	}

	@Override
	final protected void onPostExecute(Object result) {
		Object target = targetRef.get();
		if (target != null) {
			onTargetResult(target, result);
		}
	}

	@Override
	final protected void onPreExecute() {
		targetRef.get();
	}
}
