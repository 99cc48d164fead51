package com.selvalio.ulive.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Simplifies scheduling of UI operations
 */
public final class MainThreadDispatcher {
	/**
	 * Created lazily without synchronization, so two threads calling getInstance() at once can
	 * each build an instance.
	 */
	private static MainThreadDispatcher instance;
	final Handler mainHandler;
	private final Executor executor;

	private MainThreadDispatcher() {
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.executor = new HandlerExecutor(this);
	}

	/**
	 * Get the singleton instance, creating it if necessary
	 */
	public static MainThreadDispatcher getInstance() {
		if (instance == null) {
			instance = new MainThreadDispatcher();
		}
		return instance;
	}

	/**
	 * Run the passed Runnable on the main thread.
	 */
	public final void post(Runnable runnable) {
		// Runnables are queued on the main looper and run later, never inline, even when called
		// from the main thread.
		this.executor.execute(runnable);
	}
}
