/*
 * Handles push messages that PushReceiver forwards, picking a branch from the "type" extra and
 * parsing the "data" extra as JSON with the application's shared mapper. A reminder becomes a
 * notification for an event that is already in the EventCache. Timetable and match payloads are
 * stored in the same cache, and a local broadcast then tells listeners which type changed. Unknown
 * types and unparseable payloads are dropped. Every intent ends by releasing PushReceiver's wake
 * lock, so that call must stay after all the work.
 */
package at.elravo.events.core.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.EventActivity;
import at.elravo.events.core.StringIds;
import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.app.EventCache;
import at.elravo.events.core.model.Event;
import at.elravo.events.core.model.LiveMatch;
import at.elravo.events.core.model.LiveTimetable;
import at.elravo.events.core.model.Reminder;
import at.elravo.events.core.receiver.PushReceiver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class PushService extends IntentService {

    private static final String TAG = PushService.class.getSimpleName();

    public PushService() {
        super("PushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on one worker thread, one intent at a time, so network-free
        // cache work here does not block the UI.
        final EventApp application = (EventApp) getApplication();
        final ObjectMapper mapper = application.getJsonMapper();
        final EventCache eventCache = application.getEventStore();

        final String type = intent.getStringExtra("type");
        final String data = intent.getStringExtra("data");

        try {
            if ("reminder".equals(type)) {
                final Reminder reminder = mapper.readValue(data, Reminder.class);

                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                final Event event = eventCache.getEvent(reminder.getEventId());

                // Reminders only show for events already cached; the cache is not refreshed here,
                // so a reminder for an uncached event is silently dropped.
                if (event == null) {
                    // reminder references an unknown event, nothing to show
                } else {
                    // The event id's hashCode serves as both the PendingIntent request code and
                    // the notification id, so a later reminder for the same event replaces the
                    // earlier notification instead of stacking.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, event.getId().hashCode(), EventActivity.createIntent(getApplicationContext(), event), 0);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setSmallIcon(DrawableIds.ic_launcher);

                    final String title = event.getTitle();
                    final String text;

                    // isDay selects the "tomorrow" wording; any other reminder gets the "next
                    // week" wording.
                    if (reminder.isDay()) {
                        text = getString(StringIds.event_tomorrow);
                    } else {
                        text = getString(StringIds.event_next_week);
                    }

                    builder.setContentTitle(title);
                    builder.setContentText(text);

                    builder.setAutoCancel(true);
                    builder.setContentIntent(contentIntent);

                    nMgr.notify(event.getId().hashCode(), builder.build());
                }
            } else if ("timetable".equals(type)) {
                final LiveTimetable timetable = mapper.readValue(data, LiveTimetable.class);
                eventCache.addLiveTimetable(timetable);
                // The broadcast is only sent after the cache update, so receivers that read the
                // cache see the new live data.
                sendDataBroadcast(type);
            } else if ("match".equals(type)) {
                final LiveMatch liveMatch = mapper.readValue(data, LiveMatch.class);
                eventCache.addLiveMatch(liveMatch);
                sendDataBroadcast(type);
            }
        } catch (JsonParseException e) {
            // malformed push data is dropped
        } catch (JsonMappingException e) {
            // malformed push data is dropped
        } catch (IOException e) {
            // malformed push data is dropped
        }

        // Reached on every path that does not throw an unchecked exception, including unknown
        // types and parse failures, so the wake lock is not held longer than the handling.
        PushReceiver.completeWakefulIntent(intent);
    }

    /**
     * Receivers read the changed type ("timetable" or "match") from the EXTRA_TYPE extra.
     */
    private void sendDataBroadcast(String type) {
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        final Intent dataIntent = new Intent("at.elravo.events.karate.service.PushService.DATA_INTENT_ACTION");

        dataIntent.putExtra("at.elravo.events.karate.service.PushService.EXTRA_TYPE", type);

        // sendBroadcastSync runs all matching local receivers before returning, on this worker
        // thread, rather than posting them to the main thread.
        broadcastManager.sendBroadcastSync(dataIntent);
    }

}
