/*
 * Jackson serializer that writes a Date as a JSON string holding only its hours and minutes, for
 * example "09:05", the form CustomTimeDeserializer accepts.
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

public class CustomTimeSerializer extends JsonSerializer {

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

	@Override
	public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
		// The cast expects a Date; any other value type fails with ClassCastException.
		Date date = (Date) value;
		String formatted = formatter.format(date);
		jgen.writeString(formatted);

	}
}
