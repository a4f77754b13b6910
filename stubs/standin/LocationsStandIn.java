// A stand-in for the app's locations type-ahead update service (R.string.mobile_locations_endpoint =
// http://127.0.0.1:8092/locations), on loopback 127.0.0.1:8092. It answers the SOAP request
// getTypeAheadUpdateInstructionsRequest (tableName FRTA0101, lastChangeOffset, lastChangeOffsetTo in UTC
// yyyyDDDHHmmssSS) from a small change list of its own: every change dated inside the requested window
// comes back as an Instructions list (action U = upsert with all location columns, D = delete by
// LOCATIONNUMBER_NUMBER), followed by eMsg returnCode 1. A request for another table, or a window that
// is missing, unreadable, reversed or longer than one day, gets eMsg returnCode 8 with a reason code and
// text, and no instructions. Other paths answer 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationsStandIn {

	public static final int PORT = 8092;

	/** Location columns in the order of an upsert's values. */
	private static final String[] COLUMNS = {"LOCATIONNUMBER_NUMBER", "LOCATION_BUSINESSLOCODE",
			"LOCATION_BUSINESSLOCATIONNAME", "LOCATION_COUNTRYABBREV", "LOCATION_BUSINESSPOSTALCODE",
			"LOCATION_PORTTYPE", "STANDARDLOCATION_BUSINESSLOCODE", "STDSUBLOCATION_STRING10"};

	/**
	 * The change list: change time (UTC yyyyDDDHHmmss), action, then the column values (for D only the
	 * location number). Day 195 of 2022 is the first day after the bundled database's stamp.
	 */
	private static final String[][] CHANGES = {
			{"2022195090000", "U", "1000017", "GRPIR", "PIRAEUS", "GR", "18538", "S", "GRPIR", "STD"},
			{"2022195093000", "U", "1000003", "DEMUC", "MUNICH", "DE", "80335", "N", "DEMUC", "STD"},
			{"2022195100000", "D", "1000007"},
			{"2023060120000", "U", "1000018", "PLGDN", "GDANSK", "PL", "80-001", "S", "PLGDN", "STD"},
	};

	private static HttpServer server;

	private LocationsStandIn() {
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		// The client syncs one day per request, over years of days: without TCP_NODELAY every small answer
		// waits ~40 ms for a delayed ACK (read once, when the JDK server first loads).
		System.setProperty("sun.net.httpserver.nodelay", "true");
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("locations stand-in cannot listen on " + PORT, e);
		}
		server.createContext("/", LocationsStandIn::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!"/locations".equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())
					|| element(request, "getTypeAheadUpdateInstructionsRequest") == null) {
				send(exchange, 404, "not found");
				return;
			}
			send(exchange, 200, answer(request));
		} finally {
			exchange.close();
		}
	}

	/** The response body for one request. */
	private static String answer(String request) {
		String table = element(request, "tableName");
		if (!"FRTA0101".equals(table)) {
			return envelope("", 8, 101, "Unknown table " + table);
		}
		long from;
		long to;
		try {
			from = parse(element(request, "lastChangeOffset"));
			to = parse(element(request, "lastChangeOffsetTo"));
		} catch (ParseException | NullPointerException e) {
			return envelope("", 8, 102, "lastChangeOffset and lastChangeOffsetTo are required (yyyyDDDHHmmssSS)");
		}
		if (from > to || to - from > 86_400_000L) {
			return envelope("", 8, 103, "The window must not be reversed or longer than one day");
		}
		StringBuilder instructions = new StringBuilder();
		for (String[] change : CHANGES) {
			long at;
			try {
				at = parse(change[0] + "00");
			} catch (ParseException e) {
				throw new IllegalStateException(e);
			}
			if (at < from || at > to) {
				continue;
			}
			instructions.append("<Instructions><action>").append(change[1]).append("</action><tableName>FRTA0101</tableName>");
			for (int i = 2; i < change.length; i++) {
				instructions.append("<entry><column>").append(COLUMNS[i - 2]).append("</column><value>")
						.append(change[i]).append("</value></entry>");
			}
			instructions.append("</Instructions>");
		}
		return envelope(instructions.toString(), 1, 0, "OK");
	}

	private static String envelope(String instructions, int returnCode, int reasonCode, String msgTxt) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<ns:getTypeAheadUpdateInstructionsResponse xmlns:ns=\"urn:locations\">" + instructions
				+ "<eMsg><returnCode>" + returnCode + "</returnCode><reasonCode>" + reasonCode + "</reasonCode><msgTxt>"
				+ msgTxt + "</msgTxt></eMsg>"
				+ "</ns:getTypeAheadUpdateInstructionsResponse></soapenv:Body></soapenv:Envelope>";
	}

	/** UTC yyyyDDDHHmmssSS (SS = hundredths of a second) to milliseconds. */
	private static long parse(String stamp) throws ParseException {
		if (stamp == null || !stamp.matches("\\d{15}")) {
			throw new ParseException(String.valueOf(stamp), 0);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyDDDHHmmss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		return format.parse(stamp.substring(0, 13)).getTime() + Integer.parseInt(stamp.substring(13)) * 10L;
	}

	/** The text of the first element with this local name (any or no prefix), or null. */
	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
