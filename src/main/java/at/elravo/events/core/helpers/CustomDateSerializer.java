/*
 * Jackson serializer that writes a Date as a JSON string in the pattern yyyy-MM-dd HH:mm:ss.SSS,
 * the same pattern CustomDateDeserializer parses.
 */
package at.elravo.events.core.helpers;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDateSerializer extends JsonSerializer {

	@SuppressLint("SimpleDateFormat")
	private final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Override
	public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
		Date date = (Date) value;
		String formatted;
		// SimpleDateFormat is not thread-safe, so the one shared instance is locked while
		// formatting; the device's default time zone applies.
		synchronized (formatter) {
			formatted = formatter.format(date);
		}
		jgen.writeString(formatted);

	}
}
