/*
 * Uncaught-exception hook that announces the crash on the event bus and then delegates to the
 * handler it was built with.
 */
package com.bralerex.music;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UnexpectedErrorEvent;

final class SafeExceptionHandler implements Thread.UncaughtExceptionHandler {

	private volatile boolean handlingCrash;
	final PokemonApplication application;
	final Thread.UncaughtExceptionHandler defaultHandler;

	SafeExceptionHandler(PokemonApplication pokemonApplication, Thread.UncaughtExceptionHandler defaultHandler) {
		application = pokemonApplication;
		this.defaultHandler = defaultHandler;
		handlingCrash = false;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		try {
			if (!handlingCrash) {
				handlingCrash = true;
			}
		} finally {
			// In finally, so the bus post and the hand-off to defaultHandler happen on every call,
			// whatever the flag held.
			BusProvider.getBus().post(new UnexpectedErrorEvent());
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
