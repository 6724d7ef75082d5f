// Stand-in for the quote web sites a user points data providers and time series at:
// a small HTTP server (JDK only) computing search, instrument and rate pages from quotes.txt.
// Start (from the repository root): java stubs/quotesite/QuoteSite.java <port> [data file]; port 0 picks a free one
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuoteSite {

	static final List<String[]> bonds = new ArrayList<>();
	static final List<String[]> rates = new ArrayList<>();
	static int counter;

	public static void main(String[] args) throws IOException {
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/quotesite/quotes.txt");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split(";");
			if (f[0].equals("bond"))
				bonds.add(f);
			else if (f[0].equals("rate"))
				rates.add(f);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", QuoteSite::handle);
		server.start();
		System.out.println("Quote site on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Moves a value a little on every request: base + step * (-10..10). */
	static synchronized double move(String base, double step) {
		counter++;
		// Unlike a live quote page, this gives no market data: one counter shared by every
		// instrument and rate sets a repeating cycle of three offsets, -3, 4 and -10 steps
		// (counter 1, 2, 3 give base -0.03, +0.04, -0.10 with step 0.01, then counter 4 gives
		// -0.03 again).
		return Double.parseDouble(base) + step * ((counter * 7) % 21 - 10);
	}

	static String num(double d) {
		return String.format(Locale.US, "%.3f", d);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		StringBuilder b = new StringBuilder("<html><head><title>Quotes</title></head><body>\n");
		int code = 200;
		if (path.equals("/search")) {
			String q = query != null && query.startsWith("q=") ? URLDecoder.decode(query.substring(2), StandardCharsets.UTF_8) : "";
			q = q.toLowerCase(Locale.ROOT);
			b.append("<h1>Search: ").append(q).append("</h1>\n<ul>\n");
			for (String[] f : bonds)
				if ((f[1] + " " + f[2] + " " + f[3]).toLowerCase(Locale.ROOT).contains(q))
					b.append("<li><a href=\"/instrument/").append(f[1]).append("\">").append(f[2]).append("</a> ").append(f[3]).append("</li>\n");
			b.append("</ul>\n");
		} else if (path.startsWith("/instrument/") && find(bonds, path.substring(12)) != null) {
			String[] f = find(bonds, path.substring(12));
			double last = move(f[4], 0.01), half = Double.parseDouble(f[5]) / 2;
			// The quantity shift reads the counter just advanced by move above, so it changes with
			// each request to any page.
			int n = counter % 5;
			b.append("<h1>Instrument <span id=\"symbol\">").append(f[2]).append("</span></h1>\n")
				.append("<p>Label: <span id=\"label\">").append(f[3]).append("</span></p>\n<table>\n")
				.append("<tr><td>Last</td><td id=\"last\">").append(num(last)).append("</td></tr>\n")
				.append("<tr><td>Bid</td><td id=\"bid\">").append(num(last - half)).append("</td>")
				.append("<td id=\"bidqty\">").append(Integer.parseInt(f[6]) + n * 100).append("</td></tr>\n")
				.append("<tr><td>Ask</td><td id=\"ask\">").append(num(last + half)).append("</td>")
				.append("<td id=\"askqty\">").append(Integer.parseInt(f[7]) + n * 100).append("</td></tr>\n</table>\n");
		} else if (path.startsWith("/rate/") && find(rates, path.substring(6)) != null) {
			b.append("<p>").append(path.substring(6)).append(": <span id=\"value\">")
				.append(num(move(find(rates, path.substring(6))[2], 0.001))).append("</span></p>\n");
		} else {
			code = 404;
			b.append("<h1>Not found</h1>\n");
		}
		byte[] out = b.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Finds a bond or rate by id, or a bond by symbol. */
	static String[] find(List<String[]> list, String id) {
		for (String[] f : list)
			if (f[1].equals(id) || f[2].equals(id))
				return f;
		return null;
	}
}
