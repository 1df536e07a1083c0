package com.rallaren.bls.international;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import stubs.ServiceStub;

/** Starts the service's replacement in stubs/ once and points the app's service setting at it. */
final class Service
{
	static HttpServer server;

	static synchronized void start() throws IOException
	{
		if (System.getProperty("bls.service.url") == null)
		{
			server = ServiceStub.start(0);
			System.setProperty("bls.service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
	}

	/** Closes the port, so that each call fails as on a network error, until restart(). */
	static void stop()
	{
		server.stop(0);
	}

	static void restart() throws IOException
	{
		server = ServiceStub.start(server.getAddress().getPort());
	}
}
