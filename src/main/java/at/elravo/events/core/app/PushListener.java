package at.elravo.events.core.app;

/**
 * Hears the push client's answer (see PushManager), once per request, on the main thread.
 */
public interface PushListener {

    /**
     * @param pushId this install's registration id at the push service
     */
    void onPushIdAvailable(String pushId);

    /**
     * No push id: no sender id configured or the push service failed.
     */
    void onPushFailed();
}
