/*
 * Runs a caller's Runnable either on the UI thread of the activity held by PlatformModule or
 * directly on the calling thread, and sends any Exception it throws to an error handler. The
 * shorter overloads fill in defaults: the UI thread is used unless mTUI is false, and the default
 * handler only logs the stack trace. When both o and returnObj are null, nothing runs and only a
 * warning is logged; otherwise those two objects are not used.
 */
package com.talrovio.onesdk.platform.internal.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.platform.PlatformModule;

public class PlatformClass {
	public static void funcHandler(final Object o, final Object returnObj,
	                               final Runnable runnable) {
		funcHandler(o, returnObj, runnable, true);
	}

	public static void funcHandler(final Object o, final Object returnObj,
	                               final Runnable runnable, final ImplErrornable errorHandler) {
		funcHandler(o, returnObj, runnable, errorHandler, true);
	}

	public static void funcHandler(final Object o, final Object returnObj,
	                               final Runnable runimpl, final ImplErrornable errorHandler,
	                               boolean mTUI) {

		// The skip needs both objects to be null; a single non-null one is enough for the runnable
		// to run.
		if (returnObj == null && o == null) {
			LogUtils.w("platform call PlatformTmp is null  can not do this interface");
		} else {

			// With mTUI the work is queued through runOnUiThread, so this method can return before
			// the runnable executes, and nothing it throws reaches the caller.
			if (mTUI) {
				PlatformModule.getInstance().getActivity()
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								runimpl(runimpl, errorHandler);
							}
						});
			} else {
				runimpl(runimpl, errorHandler);
			}

		}
	}

	public static void funcHandler(Object o, Object returnObj,
	                               Runnable runnable, boolean mTUI) {
		funcHandler(o, returnObj, runnable, new ImplErrornable() {
			@Override
			public void run(Exception ex) {
				LogUtils.w(Log.getStackTraceString(ex));
			}
		}, mTUI);
	}

	public abstract static interface ImplErrornable {
		public abstract void run(Exception ex);
	}

	/**
	 * An Exception goes to errorHandler and is then logged here as well; AbstractMethodError and
	 * any other Throwable are only logged, so the handler never sees them.
	 */
	private static void runimpl(Runnable runimpl, ImplErrornable errorHandler) {
		try {
			runimpl.run();
		} catch (Exception ex) {
			errorHandler.run(ex);
			LogUtils.w(Log.getStackTraceString(ex));

		} catch (AbstractMethodError ex) {
			LogUtils.w(Log.getStackTraceString(ex));
		} catch (Throwable throwable) {
			LogUtils.w(Log.getStackTraceString(throwable));
		}
	}
}
