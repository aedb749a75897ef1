package at.elravo.events.core.helpers;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Jackson deserializer for timestamps written as "yyyy-MM-dd HH:mm:ss.SSS", the same pattern
 * CustomDateSerializer writes, so values round-trip.
 */
public class CustomDateDeserializer extends JsonDeserializer {

	@SuppressLint("SimpleDateFormat")
	private final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Override
	public Object deserialize(JsonParser jp, DeserializationContext ctx) throws IOException, JsonProcessingException {
		return parseDate(jp);
	}

	/**
	 * Synchronized, as the shared formatter is not thread-safe. The current token's text is
	 * parsed; any parse failure is rethrown as a JsonParseException carrying the parser location
	 * and the raw text.
	 */
	private static synchronized Date parseDate(JsonParser jp) throws IOException {
		// Declared outside the try so the error message can include the text that failed.
		String val = null;
		try {
			val = jp.getText();
			return formatter.parse(val);
		} catch (ParseException e) {
			JsonLocation location = jp.getCurrentLocation();
			throw new JsonParseException("can't parse: " + val, location);
		}
	}

}
