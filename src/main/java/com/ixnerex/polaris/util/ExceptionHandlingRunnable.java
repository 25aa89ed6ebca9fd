/*
 * Runs on the UI thread after ServerErrorThread.run catches an exception: it hides that thread's
 * overlay, if any, and passes the exception to MobileUtil.handleException with the thread's
 * context.
 */
package com.ixnerex.polaris.util;

public final class ExceptionHandlingRunnable implements Runnable {
	public final Exception exception;

	public final MobileUtil.ServerErrorThread thread;

	public ExceptionHandlingRunnable(MobileUtil.ServerErrorThread th,Exception e){
		this.thread=th;
		this.exception=e;
	}

	@Override
	public final void run() {
		if (thread.overlayHandler != null) {
			thread.overlayHandler.hide();
		}
		MobileUtil.handleException(thread.context, exception);
	}

}
