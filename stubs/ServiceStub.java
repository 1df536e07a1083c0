package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the company's web service, which can't be had here: a small working replacement with
 * its own tables of countries, service types and applications. It answers at the paths that
 * webservices.Serviceurl gives under its base address.
 *
 * Start: java stubs/ServiceStub.java PORT, then run the app with -Dbls.service.url=http://127.0.0.1:PORT/
 */
public class ServiceStub
{
	/** ID, TITLE, HELPNO, EMAIL-ID */
	static final String[][] COUNTRIES = {
		{ "1", "India", "+91 11 4000 1000", "help.india@service.example" },
		{ "2", "United Kingdom", "+44 20 7000 2000", "help.uk@service.example" },
		{ "3", "Spain", "+34 91 000 3000", "help.spain@service.example" }
	};

	/** ID, TITLE */
	static final String[][] SERVICES = { { "1", "Visa" }, { "2", "Passport" }, { "3", "Attestation" } };

	/** reference number, country ID, service ID, date of birth, passport number, status */
	static final String[][] APPLICATIONS = {
		{ "BLS1001", "1", "1", "1990-03-05", "P1234567", "Visa granted, passport ready for collection" },
		{ "BLS1002", "2", "2", "1985-12-25", "K7654321", "Passport application under process" }
	};

	static final String NOT_FOUND = "No application found for these details";

	/** Each query received at the apply addresses, as "path?query". */
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ServiceStub::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body;
		if (path.equals("/country"))
		{
			body = countries();
		}
		else if (path.equals("/track"))
		{
			body = "{\"response\":{\"status\":" + quote(track(query)) + "}}";
		}
		else if (path.equals("/apply") || path.equals("/applyEmail"))
		{
			String request = path + "?" + exchange.getRequestURI().getRawQuery();
			received.add(request);
			System.out.println("ServiceStub received " + request);
			body = "{\"response\":{\"msg\":" + quote(path.equals("/apply") ? "Your query has been received" : "Your query has been sent by e-mail") + "}}";
		}
		else
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static String countries()
	{
		StringBuilder json = new StringBuilder("{\"response\":{\"country_name\":[");
		for (int i = 0; i < COUNTRIES.length; i++)
		{
			String[] c = COUNTRIES[i];
			json.append(i > 0 ? "," : "").append("{\"ID\":").append(quote(c[0])).append(",\"TITLE\":").append(quote(c[1]))
					.append(",\"HELPNO\":").append(quote(c[2])).append(",\"EMAIL-ID\":").append(quote(c[3])).append("}");
		}
		json.append("],\"service_type\":[");
		for (int i = 0; i < SERVICES.length; i++)
		{
			json.append(i > 0 ? "," : "").append("{\"ID\":").append(quote(SERVICES[i][0])).append(",\"TITLE\":").append(quote(SERVICES[i][1])).append("}");
		}
		return json.append("]}}").toString();
	}

	/**
	 * The status of the application with this reference number, when its country and service type
	 * match and so does its date of birth or its passport number.
	 */
	static String track(Map<String, String> query)
	{
		for (String[] a : APPLICATIONS)
		{
			if (a[0].equalsIgnoreCase(query.getOrDefault("BlsNumber", ""))
					&& a[1].equals(query.get("country")) && a[2].equals(query.get("serviceType"))
					&& (a[3].equals(query.get("dob")) || a[4].equalsIgnoreCase(query.getOrDefault("passportNo", ""))))
			{
				return a[5];
			}
		}
		return NOT_FOUND;
	}

	static Map<String, String> query(String raw)
	{
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	static String quote(String text)
	{
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("ServiceStub listening on http://127.0.0.1:" + port + "/");
	}
}
