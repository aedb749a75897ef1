/*
 * Receives push broadcasts, reroutes each one to PushService as a wakeful service start, and
 * reports success to the broadcast sender.
 */
package at.elravo.events.core.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import at.elravo.events.core.service.PushService;

public class PushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pointing the same intent at PushService keeps its extras; the wake lock taken here is
        // released when PushService calls completeWakefulIntent.
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), PushService.class.getName())));
        setResultCode(Activity.RESULT_OK);
    }
}
