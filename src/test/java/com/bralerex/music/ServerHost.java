package com.bralerex.music;

import static org.junit.Assert.assertTrue;

import com.bralerex.music.network.PokeApiClient;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The server stand-in for the tests that reach it: each test gets a new API client and ends its requests. */
public final class ServerHost
{
	/** Starts the stand-in; the API client (a static) of an earlier test is ended first. */
	public static void start() throws Exception
	{
		StubServer.start();
		end();
	}

	/**
	 * Cancels the requests this test left in flight and drops its API client, so that no reply
	 * reaches a later test's app and database and the next test builds a client on its own app.
	 */
	public static void end() throws Exception
	{
		final PokeApiClient client = (PokeApiClient) instance().get(null);
		if (client != null)
		{
			client.requestQueue.cancelAll(request -> true);
			client.requestQueue.stop();
			instance().set(null, null);
		}
	}

	/** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Field instance() throws Exception
	{
		final Field instance = PokeApiClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		return instance;
	}
}
