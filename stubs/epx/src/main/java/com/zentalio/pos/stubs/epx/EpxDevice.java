// Stand-in for the EPX payment device (see the class comment below).
package com.zentalio.pos.stubs.epx;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the EPX payment device: serves EpxHandler on 127.0.0.1:8092, where
 * epx.device.url in epx.properties points the POS.
 */
public class EpxDevice {

	private static final Logger log = Logger.getLogger(EpxDevice.class.getName());

	public static final int PORT = 8092;

	/**
	 * Starts the device on the given port of 127.0.0.1; the caller stops the returned server.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new EpxHandler());
		server.start();
		log.info("EPX device stand-in listening on 127.0.0.1:" + port);
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(PORT);
	}
}
