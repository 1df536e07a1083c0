package com.rallaren.bls.international;

import java.io.IOException;

import stubs.ServiceStub;

/** Starts the service's replacement in stubs/ once and points the app's service setting at it. */
final class Service
{
	static synchronized void start() throws IOException
	{
		if (System.getProperty("bls.service.url") == null)
		{
			int port = ServiceStub.start(0).getAddress().getPort();
			System.setProperty("bls.service.url", "http://127.0.0.1:" + port + "/");
		}
	}
}
