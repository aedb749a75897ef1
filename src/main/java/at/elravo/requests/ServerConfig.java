/*
 * Connection settings for one server: a base URL that always ends in a slash and a precomputed
 * Basic authorization header. The requests in this package read its fields directly.
 */
package at.elravo.requests;

import android.util.Base64;

public final class ServerConfig {
    String baseUrl;
    String userId;

    String authHeader;

    public ServerConfig(String baseUrl, String user, String password, String userId) {
        this.baseUrl = baseUrl;
        // For example, "base" becomes "base/", while "base/" stays unchanged.
        this.baseUrl += baseUrl.endsWith("/") ? "" : "/";
        this.userId = userId;

        // NO_WRAP keeps the encoded "user:password" on one line as a header needs; getBytes uses
        // the platform default charset.
        authHeader = "Basic " + Base64.encodeToString(String.format("%s:%s", user, password).getBytes(), Base64.NO_WRAP);
    }
}
