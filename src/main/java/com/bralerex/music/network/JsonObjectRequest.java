package com.bralerex.music.network;

import com.android.a.m;
import com.android.a.o;
import com.android.a.p;
import com.android.a.t;
import com.android.a.u;
import com.android.a.v;
import com.google.gson.ab;
import com.google.gson.stream.JsonReader;
import com.google.gson.z;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class JsonObjectRequest extends p<z> {

	private final v<z> listener;
	
	public Map<String, String> headers;
	
	public JsonObjectRequest(int method, String url, v<z> listener, u errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}
	
	@Override
	protected t<z> a(m response) {
		try {
			String json = new String(response.b, com.android.a.a.i.a(response.c));
			JsonReader jsonReader = new JsonReader(new StringReader(json));
            // Lenient mode accepts JSON that strict parsing rejects, such as unquoted names or
            // comments.
            jsonReader.setLenient(true);
            z jsonElement = new ab().a(jsonReader).h();
            return t.a(jsonElement, com.android.a.a.i.a(response));
		} catch (UnsupportedEncodingException e) {
            return t.a(new o(e));
        } catch (IllegalStateException e) {
            return t.a(new o(e));
        }
	}

	@Override
	protected void a(Object response) {
		// The value delivered here is the one built by the parse above.
		z jsonObject = (z) response;
		listener.a(jsonObject);		
	}
	
	@Override
	protected Map<String, String> c() {
		// This is null unless a caller assigned headers.
		return headers;
	}
}
