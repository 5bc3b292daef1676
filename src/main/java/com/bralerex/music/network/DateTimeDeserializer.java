/*
 * Gson deserializer that reads a JSON string as a date and time of day in Japan time. When the
 * text is empty or doesn't match the pattern, it returns null instead of throwing.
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

/**
 * Date and time of day ("yyyy/MM/dd HH:mm:ss", Asia/Tokyo), as purchase dates and information dates
 * come; unparseable or empty text gives null, as in DateDeserializer.
 */
final class DateTimeDeserializer implements JsonDeserializer<Date> {

	final PokeApiClient client;

	DateTimeDeserializer(PokeApiClient client) {
		this.client = client;
	}

	@Override
	public Date deserialize(JsonElement data, Type type, JsonDeserializationContext context) {
		String dateString = data.getAsString();
		if (TextUtils.isEmpty(dateString)) return null;

		// A new formatter is built on every call because SimpleDateFormat is not thread-safe, so
		// one shared instance would need locking.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// With the zone fixed, a time of 09:00:00 in the text always parses to 00:00:00 UTC,
		// whatever the device's own zone is.
		df.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			return df.parse(dateString);
		} catch (ParseException e) {
			return null;
		}
	}
}
