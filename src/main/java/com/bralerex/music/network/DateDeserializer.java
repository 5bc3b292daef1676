/*
 * Converts JSON date strings in year/month/day form into Date values for Gson, reading them in the
 * Asia/Tokyo time zone. Empty or unparseable strings become null instead of failing the whole
 * conversion.
 */
package com.bralerex.music.network;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class DateDeserializer implements JsonDeserializer<Date> {

	final PokeApiClient client;
	
	DateDeserializer(PokeApiClient client) {
		this.client = client;
	}
	
	@Override
	public Date deserialize(JsonElement data, Type type, JsonDeserializationContext context) {
		String dateString = data.getAsString();
		if (TextUtils.isEmpty(dateString)) return null;
		
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe. A day
		// string parses to midnight Tokyo time, which is nine hours before midnight UTC.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
		df.setTimeZone(tz);
		try {
			return df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
