// A stand-in for the app's web host (R.string.web_app_url = http://127.0.0.1:8090/web), on loopback
// 127.0.0.1:8090, with a small data set of its own: the published app version (mobile_version.txt) and
// APK (mobile_tt_android.apk, a small file), HTML pages and a PNG image for URLContentLoader, RSS 2.0
// feeds made from its own items (plus a broken feed), and the maintenance text at /mobile/status.txt.
// A GET with If-Modified-Since (or ?since=<ms>) not older than a file's date answers 304; unknown
// paths answer 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public final class WebStandIn {

	public static final int PORT = 8090;

	/** The version name the host publishes; the app's own is 1.0. */
	public static volatile String publishedVersion = "1.1";

	/** The maintenance text published at /mobile/status.txt. */
	public static volatile String statusText = "Planned maintenance until 18:00 UTC";

	/** Date of every file the host serves (for If-Modified-Since). */
	private static final long FILES_DATE = 1767225600000L; // 2026-01-01T00:00:00Z

	/** title, link, description of the news feed's items. */
	private static final String[][] NEWS = {
			{"New gym opens", "http://127.0.0.1:8090/web/news/1.html", "A new gym opens in the centre."},
			{"Winter timetable", "http://127.0.0.1:8090/web/news/2.html", "Classes move to the winter timetable."},
	};

	private static final Map<String, String> PAGES = new LinkedHashMap<>();

	static {
		PAGES.put("/web/welcome.html", "<html><head><title>Welcome</title></head><body><h1>Welcome</h1>"
				+ "<p>Opening hours: 6:00 to 22:00</p><img src=\"logo.png\"/></body></html>");
		PAGES.put("/web/news/1.html", page(NEWS[0]));
		PAGES.put("/web/news/2.html", page(NEWS[1]));
	}

	private static HttpServer server;

	private WebStandIn() {
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		} catch (java.net.BindException e) {
			// already listening: started from another class loader of this JVM (e.g. another test sandbox)
			System.err.println("web stand-in: port " + PORT + " in use, assuming the stand-in already runs");
			return;
		} catch (IOException e) {
			throw new IllegalStateException("web stand-in cannot listen on " + PORT, e);
		}
		server.createContext("/", WebStandIn::handle);
		server.start();
	}

	private static String page(String[] item) {
		return "<html><body><h1>" + item[0] + "</h1><p>" + item[2] + "</p></body></html>";
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain", bytes("Only GET"));
				return;
			}
			byte[] body;
			String type;
			if (path.equals("/web/mobile_version.txt")) {
				body = bytes(publishedVersion + "\n");
				type = "text/plain; charset=utf-8";
			} else if (path.equals("/web/mobile_tt_android.apk")) {
				body = apk();
				type = "application/vnd.android.package-archive";
			} else if (PAGES.containsKey(path)) {
				body = bytes(PAGES.get(path));
				type = "text/html; charset=utf-8";
			} else if (path.equals("/web/logo.png")) {
				body = png();
				type = "image/png";
			} else if (path.equals("/web/rss/news.xml")) {
				body = bytes(feed());
				type = "application/rss+xml; charset=utf-8";
			} else if (path.equals("/web/rss/broken.xml")) {
				// cut off inside the channel: not well-formed
				String text = feed();
				body = bytes(text.substring(0, text.indexOf("<item>") + 10));
				type = "application/rss+xml; charset=utf-8";
			} else if (path.equals("/mobile/status.txt")) {
				body = bytes(statusText);
				type = "text/plain; charset=utf-8";
			} else {
				send(exchange, 404, "text/plain", bytes("File not found: " + path));
				return;
			}
			if (notModified(exchange, query)) {
				send(exchange, 304, null, null);
				return;
			}
			send(exchange, 200, type, body);
		} finally {
			exchange.close();
		}
	}

	private static boolean notModified(HttpExchange exchange, String query) {
		long since = -1;
		String header = exchange.getRequestHeaders().getFirst("If-Modified-Since");
		if (header != null) {
			try {
				since = httpDate().parse(header).getTime();
			} catch (java.text.ParseException e) {
				since = -1;
			}
		}
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("since=")) {
					since = Long.parseLong(pair.substring(6));
				}
			}
		}
		return since >= FILES_DATE;
	}

	private static String feed() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>Club news</title><link>http://127.0.0.1:8090/web/welcome.html</link>"
				+ "<description>News of the club</description>");
		SimpleDateFormat format = httpDate();
		for (int i = 0; i < NEWS.length; i++) {
			xml.append("<item><guid>news-").append(i + 1).append("</guid><title>").append(NEWS[i][0])
					.append("</title><link>").append(NEWS[i][1]).append("</link><description>").append(NEWS[i][2])
					.append("</description><pubDate>").append(format.format(new Date(FILES_DATE + i * 86400000L)))
					.append("</pubDate></item>");
		}
		return xml.append("</channel></rss>").toString();
	}

	private static SimpleDateFormat httpDate() {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	/** A small file standing for the APK of the published version (a zip header and the version). */
	private static byte[] apk() {
		byte[] version = bytes("fit " + publishedVersion);
		byte[] body = new byte[3000 + version.length];
		body[0] = 'P';
		body[1] = 'K';
		body[2] = 3;
		body[3] = 4;
		System.arraycopy(version, 0, body, 4, version.length);
		for (int i = 4 + version.length; i < body.length; i++) {
			body[i] = (byte) i;
		}
		return body;
	}

	/** A 16x8 logo: the left half green, the right half white. */
	private static byte[] png() throws IOException {
		BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 16, 8);
		g.setColor(new Color(0x2E7D32));
		g.fillRect(0, 0, 8, 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.getResponseHeaders().set("Last-Modified", httpDate().format(new Date(FILES_DATE)));
		if (body == null) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
