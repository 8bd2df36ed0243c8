// Stands in for the app's backend (which can't be had): a small HTTP server on loopback
// (the JDK's com.sun.net.httpserver + Gson) that does the work of every ApiService endpoint on
// in-memory state, serves uploaded files and the read-only images under /files and /static, and
// the plain HTML pages behind UrlConfig (/h5/article, /h5/agreement, /h5/privilege,
// /h5/archives, /h5/video). Verification codes go to the log instead of an SMS gateway.
//
// Run alone:   java -cp <classes>:gson-2.8.5.jar com.sollatia.archives.server.ArchivesServer [port]
//              (port from args[0], else -Darchives.port, else 8080)
// In tests:    String base = ArchivesServer.start(0);  ArchivesServer.lastCode(phone)
//              ArchivesServer.failing(path, true) makes a path fail until cleared
// Properties:  archives.data  (default: stubs/server/data, found from the working directory up)
//              archives.files (uploaded files; default: a new directory under java.io.tmpdir)
//              archives.regions (region table; default: src/main/assets/address.json)
package com.sollatia.archives.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ArchivesServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** phone -> the last code "texted" to it, across every server started in this JVM. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** Paths that answer HTTP 500 until a test clears them: what a failed request looks like. */
    private static final Set<String> FAILING = ConcurrentHashMap.newKeySet();

    private final State state;
    private final Endpoints endpoints;

    private ArchivesServer(State state, String base) {
        this.state = state;
        this.endpoints = new Endpoints(state, base);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("archives.port", "8080"));
        System.out.println(start(port));
        Thread.currentThread().join(); // the server runs on daemon threads
    }

    /**
     * Starts a server with fresh state on 127.0.0.1:port (0 = a free port), on daemon threads,
     * and returns its base URL, e.g. http://127.0.0.1:41234/ (what UrlConfig.BASE_URL points at).
     */
    public static String start(int port) throws IOException {
        File data = dataDir();
        String filesProp = System.getProperty("archives.files");
        File files = filesProp != null ? new File(filesProp)
                : Files.createTempDirectory("archives-server-files").toFile();
        files.mkdirs();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final ArchivesServer app = new ArchivesServer(new State(data, files), base);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "archives-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", app::serve);
        // The dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(server::start, "archives-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.err.println("archives server: " + base + " (data " + data + ", files " + files + ")");
        return base;
    }

    /** The last verification code sent to `phone` (what the user would read in the SMS), or null. */
    public static String lastCode(String phone) {
        return SMS.get(phone);
    }

    /** While on, every request to that path (e.g. "/api/photo/list") fails with HTTP 500. */
    public static void failing(String path, boolean on) {
        if (on) {
            FAILING.add(path);
        } else {
            FAILING.remove(path);
        }
    }

    static void smsSent(String phone, String code) {
        SMS.put(phone, code);
        System.err.println("SMS to " + phone + ": " + code);
    }

    private static File dataDir() {
        String p = System.getProperty("archives.data");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/server/data");
            if (new File(candidate, "content.json").isFile()) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Darchives.data");
    }

    // ---- dispatch ----------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (FAILING.contains(path)) {
                send(ex, 500, "text/plain; charset=utf-8", "failing: " + path);
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
            } else if (path.startsWith("/h5/")) {
                servePage(ex, path.substring("/h5/".length()));
            } else {
                Req r = new Req(ex);
                Object answer;
                synchronized (state) {
                    answer = endpoints.handle(r);
                }
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            GSON.toJson(Endpoints.m("status", 2, "msg", "no such endpoint: " + r.method + " " + path)));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- files -----------------------------------------------------------------------------

    private void serveFile(HttpExchange ex, String name) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        // Object storage that handles x-oss-process would answer this query with a frame of the
        // video; here every such request gets 404 instead.
        if (query != null && query.contains("x-oss-process=video/snapshot")) {
            send(ex, 404, "text/plain; charset=utf-8", "no video snapshots here");
            return;
        }
        File f;
        synchronized (state) {
            f = state.blobs.containsKey(name) ? new File(state.filesDir, name) : null;
        }
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file");
            return;
        }
        sendFile(ex, f);
    }

    private void serveStatic(HttpExchange ex, String rel) throws IOException {
        File root = new File(state.dataDir, "static");
        File f = new File(root, Req.decode(rel));
        if (rel.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file");
            return;
        }
        sendFile(ex, f);
    }

    /** The whole file with its type and length. */
    private static void sendFile(HttpExchange ex, File f) throws IOException {
        long length = f.length();
        ex.getResponseHeaders().set("Content-Type", State.mime(f.getName()));
        ex.sendResponseHeaders(200, length == 0 ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    // ---- pages -----------------------------------------------------------------------------

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private void servePage(HttpExchange ex, String name) throws IOException {
        String html;
        String query = ex.getRequestURI().getRawQuery();
        switch (name) {
            case "article": {
                Map<String, String> q = new java.util.HashMap<>();
                Req.parseUrlEncoded(query, q);
                State.Article a;
                synchronized (state) {
                    int id;
                    try {
                        id = Integer.parseInt(q.containsKey("id") ? q.get("id") : "");
                    } catch (NumberFormatException e) {
                        id = -1;
                    }
                    a = endpoints.viewArticle(id);
                }
                html = a == null ? page("文章不存在", "<p>文章不存在</p>")
                        : page(a.name, "<h1>" + esc(a.name) + "</h1><p>" + esc(a.created_at) + " · "
                        + a.show_views + "阅读</p>" + a.content);
                break;
            }
            case "agreement":
                html = page("用户协议", "<h1>用户协议</h1><p>本服务为测试环境,仅用于开发与测试。"
                        + "您上传的照片、视频、档案与通讯录仅保存在本机内存与临时目录中,服务停止后即清除。</p>");
                break;
            case "privilege":
                html = page("会员特权", "<h1>会员特权</h1><ul><li>普卡:1GB 云端空间</li>"
                        + "<li>银卡:更多空间与档案服务</li><li>金卡:全部服务</li></ul>");
                break;
            case "archives":
                html = page("档案报告", "<h1>档案报告</h1><p>医院检查报告请在“下载档案”中扫码录入后查看。</p>");
                break;
            case "video": {
                // everything after "url=" is the video URL, not encoded by the app
                String raw = query == null ? "" : query;
                int at = raw.indexOf("url=");
                String src = at < 0 ? "" : raw.substring(at + 4);
                html = page("视频", "<video src=\"" + esc(src) + "\" controls autoplay style=\"width:100%\"></video>");
                break;
            }
            default:
                send(ex, 404, "text/html; charset=utf-8", page("404", "<p>页面不存在</p>"));
                return;
        }
        send(ex, 200, "text/html; charset=utf-8", html);
    }
}
