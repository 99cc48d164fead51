/*
 * Adapts the dispatcher's main-looper Handler to Executor; each execute call queues the Runnable
 * for the main thread.
 */
package com.selvalio.ulive.core;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
	final MainThreadDispatcher dispatcher;

	HandlerExecutor(MainThreadDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void execute(Runnable r) {
		this.dispatcher.mainHandler.post(r);
	}
}
