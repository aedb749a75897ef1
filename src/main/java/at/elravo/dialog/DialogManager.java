package at.elravo.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows {@link Message}s as dialogs of their activity and keeps track of them per activity, so an
 * activity can dismiss its messages, e.g. before it is destroyed. Used from the main thread.
 */
public final class DialogManager {

    /**
     * One instance for the app, so every activity's messages sit in one map.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * Messages on screen, by activity; weak keys so a forgotten activity is not kept alive.
     */
    private final Map<Activity, List<Message>> shown = new WeakHashMap<Activity, List<Message>>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the message as a dialog of its activity. Nothing is shown for an activity that is
     * finishing. A message closed by its OK button is forgotten.
     */
    public synchronized void show(final Message message) {
        final Activity activity = message.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An activity's list is created with its first message and removed when its last one
        // closes.
        List<Message> messages = shown.get(activity);
        if (messages == null) {
            messages = new ArrayList<Message>();
            shown.put(activity, messages);
        }
        messages.add(message);
        message.show(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close, also those from dismissAll; then the list is gone and
                // forget does nothing.
                forget(activity, message);
            }
        });
    }

    /**
     * Dismisses every message shown for the activity and forgets them.
     */
    public synchronized void dismissAll(Activity activity) {
        // Removed before dismissing, so the dismiss callbacks find no list and leave the one being
        // iterated alone.
        List<Message> messages = shown.remove(activity);
        if (messages != null) {
            for (Message m : messages) {
                m.dismiss();
            }
        }
    }

    private synchronized void forget(Activity activity, Message message) {
        List<Message> messages = shown.get(activity);
        if (messages != null) {
            messages.remove(message);
            if (messages.isEmpty()) {
                shown.remove(activity);
            }
        }
    }
}
