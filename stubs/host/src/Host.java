/*
 * Stand-in for the restaurant's host (base station and server). It answers the handsets' wireless
 * link, which the module stand-in (stubs/wxcp) carries over TCP as one line a call, and it serves
 * the Wi-Fi download over HTTP on port 6061. Every answer is computed from its data (data/TXT,
 * data/HOST) and its state (Restaurant: tables, waiters, orders).
 *
 * java -cp <classes> Host <data dir> [link port] [http port]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Host {

	/** The functions of the link, one area of the host's work each; null when fn is not theirs. */
	interface Area {
		String answer(Host h, Call c);
	}

	/** One Func call: its number, text, record count, serial and the handset it came from. */
	static class Call {
		int fn, size;
		String text, serial, handset;

		/** The field at GBK columns [a, b) of the text, trimmed. */
		String col(int a, int b) {
			return cut(text, a, b).trim();
		}
	}

	static final String[] DOWNLOAD = { "3", "菜品表.txt", "4", "菜品类别表.txt", "5", "包房名称表.txt", "6", "套餐表 .txt",
			"7", "套餐内容表.txt", "8", "推荐菜.txt", "9", "推荐菜内容表.txt", "A", "客户要求表.txt", "B", "退菜理由表.txt",
			"C", "短信息表.txt", "D", "新改菜品表.txt" };

	final File data;
	final Restaurant r;
	final Area[] areas;
	final Map<String, List<String>> pages = new HashMap<String, List<String>>();
	final Map<String, Integer> page = new HashMap<String, Integer>();
	final Map<String, List<String>> downloads = new HashMap<String, List<String>>();

	Host(File data) throws IOException {
		this.data = data;
		this.r = new Restaurant(data);
		this.areas = new Area[] { new Staff(), new Tables(), new Orders(), new Kitchen() };
	}

	public static void main(String[] args) throws Exception {
		Host h = new Host(new File(args.length > 0 ? args[0] : "stubs/host/data"));
		h.http(args.length > 2 ? Integer.parseInt(args[2]) : 6061);
		h.link(args.length > 1 ? Integer.parseInt(args[1]) : 6060);
	}

	/** Display columns as the handset counts them: ASCII 32-127 one, everything else two. */
	static int width(String s) {
		int n = 0;
		for (int i = 0; i < s.length(); i++)
			n += s.charAt(i) > 31 && s.charAt(i) < 128 ? 1 : 2;
		return n;
	}

	/** The characters that lie in columns [a, b). */
	static String cut(String s, int a, int b) {
		StringBuilder out = new StringBuilder();
		int n = 0;
		for (int i = 0; i < s.length() && n < b; i++) {
			int w = width(s.substring(i, i + 1));
			if (n >= a)
				out.append(s.charAt(i));
			n += w;
		}
		return out.toString();
	}

	/** s padded with spaces to w columns (a longer s comes back whole). */
	static String pad(String s, int w) {
		StringBuilder b = new StringBuilder(s);
		for (int n = width(s); n < w; n++)
			b.append(' ');
		return b.toString();
	}

	/**
	 * Keeps a reply for the handset's 上一页/下一页 and answers its first page: rows of 20 columns
	 * (a line of the text starts a row), ten rows a page, and '\n' in the last row of the last page.
	 */
	synchronized String paged(Call c, String text) {
		List<String> rows = new ArrayList<String>();
		for (String line : text.split("\n", -1)) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < line.length(); i++) {
				String ch = line.substring(i, i + 1);
				if (width(row.toString() + ch) > 20) {
					rows.add(pad(row.toString(), 20));
					row.setLength(0);
				}
				row.append(ch);
			}
			rows.add(pad(row.toString(), 20));
		}
		String last = rows.remove(rows.size() - 1).trim();
		if (width(last) > 18) {
			rows.add(pad(last, 20));
			last = "";
		}
		rows.add(pad(last, 18) + "\n");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i += 10)
			list.add(String.join("", rows.subList(i, Math.min(i + 10, rows.size()))));
		pages.put(c.handset, list);
		page.put(c.handset, 0);
		return list.get(0);
	}

	synchronized String func(Call c) {
		if (c.fn == 3 || c.fn == 4) {
			List<String> list = pages.get(c.handset);
			if (list == null)
				return paged(c, "没有可翻页的信息");
			int p = Math.max(0, Math.min(list.size() - 1, page.get(c.handset) + (c.fn == 3 ? -1 : 1)));
			page.put(c.handset, p);
			return list.get(p);
		}
		for (Area a : areas) {
			String s = a.answer(this, c);
			if (s != null)
				return s;
		}
		return paged(c, "主机不支持功能" + c.fn);
	}

	/** The next download record for the handset: key, total and index, then the line; "O" at the end. */
	synchronized String down(String handset) throws IOException {
		List<String> left = downloads.get(handset);
		if (left == null) {
			left = new ArrayList<String>();
			for (int k = 0; k < DOWNLOAD.length; k += 2) {
				File f = new File(data, "TXT/" + DOWNLOAD[k + 1]);
				if (!f.exists())
					continue;
				List<String> lines = new ArrayList<String>();
				for (String l : Files.readAllLines(f.toPath(), Restaurant.GB))
					if (!l.trim().isEmpty())
						lines.add(l);
				for (int i = 0; i < lines.size(); i++)
					left.add(DOWNLOAD[k] + "   " + pad("" + lines.size(), 4) + pad("" + (i + 1), 4) + lines.get(i));
			}
			downloads.put(handset, left);
		}
		if (left.isEmpty()) {
			downloads.remove(handset);
			return "O";
		}
		return left.remove(0);
	}

	static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				ch = s.charAt(++i);
				ch = ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch == 't' ? '\t' : ch;
			}
			b.append(ch);
		}
		return b.toString();
	}

	/** The radio: one connection per opened port; only the configured channels get answers. */
	void link(int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress("127.0.0.1", port));
		System.out.println("host: link on " + port + ", channels " + r.channels);
		while (true) {
			final Socket s = ss.accept();
			new Thread() {
				public void run() {
					serve(s);
				}
			}.start();
		}
	}

	void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			boolean heard = false;
			String handset = "";
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t", -1);
				for (int i = 0; i < f.length; i++)
					f[i] = unescape(f[i]);
				String answer = null;
				if (f[0].equals("OPEN")) {
					heard = f[1].length() > 2 && r.channels.indexOf(f[1].charAt(0)) >= 0;
					handset = f[1].substring(Math.min(2, f[1].length()));
					synchronized (this) {
						downloads.remove(handset);
					}
				} else if (f[0].equals("CHKPASS")) {
					answer = f[1].equals(r.exitPassword) ? "1" : "0";
				} else if (!heard) {
					continue;
				} else if (f[0].equals("TEST")) {
					answer = "O";
				} else if (f[0].equals("DOWN")) {
					answer = down(handset);
				} else if (f[0].equals("FUNC")) {
					Call c = new Call();
					c.fn = Integer.parseInt(f[1]);
					c.size = Integer.parseInt(f[2]);
					c.serial = f[3];
					c.text = f[4];
					c.handset = handset;
					answer = func(c);
					System.out.println("host: fn " + c.fn + " [" + c.text + "] -> [" + answer + "]");
				}
				if (answer != null) {
					out.write(escape(answer) + "\n");
					out.flush();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** The Wi-Fi download: data/TXT and data/TP by name (form-decoded), POST or GET; 404 when missing. */
	void http(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", ex -> {
			String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), "UTF-8");
			File f = new File(data, name);
			boolean ok = (name.startsWith("TXT/") || name.startsWith("TP/")) && f.isFile();
			System.out.println("host: http " + ex.getRequestMethod() + " " + name + (ok ? "" : " 404"));
			ex.getRequestBody().readAllBytes();
			byte[] body = ok ? Files.readAllBytes(f.toPath()) : new byte[0];
			ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}
}
