package at.elravo.requests;

import at.elravo.events.core.app.EventApp;
import at.elravo.stubs.server.StandInServer;

import java.io.File;

/**
 * Starts the server stand-in on the addresses and credentials that the app's settings name.
 */
public final class StandInServers {

	private StandInServers() {
	}

	public static StandInServer start(EventApp app, File dataDir) throws Exception {
		ServerConfig events = app.getConfig().eventServer;
		ServerConfig push = app.getConfig().subscribeServer;
		StandInServer server = new StandInServer(dataDir, events.baseUrl, events.authHeader, push.baseUrl, push.authHeader);
		server.start();
		return server;
	}
}
