/*
 * A Volley request that decodes the response body into a Gson JsonObject and hands it to a single
 * listener on delivery. Form parameters come from the public params map, which a caller sets
 * before the request is sent.
 */
package com.bralerex.music.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class JsonObjectRequest extends Request<JsonObject> {

	private final Response.Listener<JsonObject> listener;
	
	public Map<String, String> params;
	
	public JsonObjectRequest(int method, String url, Response.Listener<JsonObject> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}
	
	@Override
	protected Response<JsonObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Bytes are decoded with the charset from the Content-Type header. Volley's parser
			// falls back to its default charset when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient mode accepts JSON that strict parsing would reject, such as unquoted names
            // or single-quoted strings.
            jsonReader.setLenient(true);
            // getAsJsonObject throws IllegalStateException when the top-level value is an array or
            // a primitive. The catch below turns that into a ParseError for the error listener.
            JsonObject jsonElement = JsonParser.parseReader(jsonReader).getAsJsonObject();
            return Response.success(jsonElement, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (IllegalStateException e) {
            return Response.error(new ParseError(e));
        }
	}

	@Override
	protected void deliverResponse(JsonObject response) {
		listener.onResponse(response);
	}
	
	@Override
	protected Map<String, String> getParams() {
		// This is null unless a caller assigned params.
		return params;
	}
}
