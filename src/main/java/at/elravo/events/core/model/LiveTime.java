/*
 * One entry of a live timetable, with scheduled and estimated times parsed by custom time
 * serializers. setup derives the display values: the estimated time as HH:mm, whether it runs
 * late, and a signed hours:minutes offset. It must run before those three getters, which return
 * null or false until then.
 */
package at.elravo.events.core.model;

import android.annotation.SuppressLint;

import at.elravo.events.core.helpers.CustomTimeDeserializer;
import at.elravo.events.core.helpers.CustomTimeSerializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTime {

    @JsonProperty("title")
    private String title;
    @JsonProperty("ordering")
    private long ordering;
    @JsonProperty("estimated")
    @JsonDeserialize(using = CustomTimeDeserializer.class)
    @JsonSerialize(using = CustomTimeSerializer.class)
    private Date estimated;
    @JsonProperty("scheduled")
    @JsonDeserialize(using = CustomTimeDeserializer.class)
    @JsonSerialize(using = CustomTimeSerializer.class)
    private Date scheduled;
    @JsonProperty("category")
    private long categoryId;

    private String differenceString;
    private String estimatedString;
    private boolean late;

    public String getTitle() {
        return title;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public Date getEstimated() {
        return estimated;
    }

    public long getOrdering() {
        return ordering;
    }

    public Date getScheduled() {
        return scheduled;
    }

    @SuppressLint("SimpleDateFormat")
    public void setup() {
        // Both dates must be non-null here. SimpleDateFormat formats in the device's default time
        // zone.
        estimatedString = new SimpleDateFormat("HH:mm").format(estimated);
        late = estimated.after(scheduled);
        // The absolute difference is reduced modulo one day, so offsets of 24 hours or more wrap.
        // E.g. scheduled 10:00 and estimated 11:35 give 5,700,000 ms, which is 1 hour and 35
        // minutes.
        long diff = Math.abs(scheduled.getTime() - estimated.getTime()) % (1000 * 60 * 60 * 24);
        long diffHours = diff / (1000 * 60 * 60);
        long diffMinutes = diff % (1000 * 60 * 60) / (1000 * 60);
        // The sign follows late, so equal times get a minus. The example above yields +01:35, and
        // an estimated 09:50 yields -00:10.
        differenceString = late ? "+" : "-";
        differenceString += diffHours < 10 ? "0" + diffHours : diffHours;
        differenceString += ":";
        differenceString += diffMinutes < 10 ? "0" + diffMinutes : diffMinutes;
    }

    public String getDifferenceString() {
        return differenceString;
    }

    public String getEstimatedString() {
        return estimatedString;
    }

    public boolean isLate() {
        return late;
    }

}
