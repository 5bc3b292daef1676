package com.bralerex.music;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.LoginResponseHandler;
import com.bralerex.music.network.PokeApiClient;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.pokemon.music.R;
import server.StubServer;

/** The server stand-in for the tests that reach it: each test gets a new API client and ends its requests. */
public final class ServerHost
{
	/** Starts the stand-in; the API client (a static) of an earlier test is ended first. */
	public static void start() throws Exception
	{
		StubServer.start();
		// end() does nothing while no client is held, so calling it at every start also works for
		// the first test of a run.
		end();
	}

	/**
	 * Cancels the requests this test left in flight and drops its API client, so that no reply
	 * reaches a later test's app and database and the next test builds a client on its own app.
	 */
	public static void end() throws Exception
	{
		// The field is static, so get and set take null in place of an object.
		final PokeApiClient client = (PokeApiClient) instance().get(null);
		if (client != null)
		{
			// A predicate that accepts every request cancels them all, whatever their tag.
			client.requestQueue.cancelAll(request -> true);
			client.requestQueue.stop();
			instance().set(null, null);
		}
	}

	/** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// At most 300 rounds, about 6 s of real time and 30 s of looper clock; the real sleep
		// gives work on other threads time to finish before the looper runs what they posted.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// Checked once more after the loop, so a condition still false after 300 rounds fails the
		// test.
		assertTrue(condition.getAsBoolean());
	}

	/** Sends the user registration as the start-up sends it; its handler keeps the user's id in the preferences. */
	public static void registerUser(final PokeApiClient client, final String uuid, final ApiCallback<String> callback)
	{
		final Map<String, String> params = new HashMap<>();
		params.put("uuid", uuid);
		params.put("os", "0");
		params.put("country", "US");
		params.put("lang", "en");
		// encodedAuthority takes the client's hostname unescaped, so a host with a port keeps its
		// colon.
		final String url = new Uri.Builder().scheme("https").encodedAuthority(client.hostname)
			.appendPath(client.context.getString(R.string.url_register_user)).toString();
		final JsonObjectRequest request = new JsonObjectRequest(1, url, new LoginResponseHandler(client, callback),
			client.buildErrorListener(callback));
		request.params = params;
		// Params and retry policy are both set before the request is queued, since the queue may
		// dispatch it at once.
		PokeApiClient.applyRetryPolicy(request);
		client.requestQueue.add(request);
	}

	private static Field instance() throws Exception
	{
		final Field instance = PokeApiClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		return instance;
	}
}
