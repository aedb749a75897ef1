// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), the push service: register gives
// this app install a registration id for the sender ids, computed from an install id kept in a
// SharedPreferences file of the service's own, so it stays the same across calls and app starts of
// the install. deliver is the host's side: it hands a push message to the app's receiver (the
// broadcast receiver for com.google.android.c2dm.intent.RECEIVE) as the service would. No network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String STORE = "com.google.android.gms.gcm";
    private static final String INSTALL_ID = "install_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * This install's registration id for the sender ids.
     *
     * @throws IOException no sender id (the service answers MISSING_SENDER)
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        StringBuilder key = new StringBuilder(installId()).append('/').append(context.getPackageName());
        for (String senderId : senderIds) {
            if (senderId == null || senderId.trim().isEmpty()) {
                throw new IOException("MISSING_SENDER");
            }
            key.append('/').append(senderId.trim());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.toString().getBytes(Charset.forName("UTF-8")));
            return "APA91b" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("SERVICE_NOT_AVAILABLE", e);
        }
    }

    /**
     * Host side: delivers a push message with these extras (e.g. "type" and "data") to the app of
     * context, as a broadcast to its receiver.
     */
    public static void deliver(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    /** Made once per install, on the first registration. */
    private String installId() {
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
            String id = store.getString(INSTALL_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                store.edit().putString(INSTALL_ID, id).commit();
            }
            return id;
        }
    }
}
