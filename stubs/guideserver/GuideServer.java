// Stands in for the 2FA guide server that ApiInterface calls (getallsocial.php, get2faguide.php),
// which can't be had here. Answers both from guides.txt beside this file and serves the logo and
// step PNGs of img/. Run from the project root: java stubs/guideserver/GuideServer.java [port]
// (default 8089, the manifest's guide_base_url; 0 takes a free port).
package guideserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideServer {

    /** Starts on 127.0.0.1 (port 0 takes a free one) serving the data of dir. */
    public static HttpServer start(int port, Path dir) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve("guides.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // {"success":1,"data":[[name, logo URL, website], ...]}
        server.createContext("/getallsocial.php", ex -> {
            StringBuilder rows = new StringBuilder();
            for (String line : lines) {
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("-")) continue;
                String[] f = fields(line);
                rows.append(rows.length() == 0 ? "[" : ",[").append(quote(f[0])).append(',')
                        .append(quote(image(ex, f[1]))).append(',').append(quote(f[2])).append(']');
            }
            send(ex, 200, "application/json", "{\"success\":1,\"data\":[" + rows + "]}");
        });
        // form title, account_name -> {"success":1,"data":[{title, step_title, sub_title, images}, ...]};
        // an unknown title gets success 0 and no data
        server.createContext("/get2faguide.php", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String title = form.get("title"), service = null;
            StringBuilder steps = new StringBuilder();
            for (String line : lines) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = fields(line.startsWith("-") ? line.substring(1) : line);
                if (!line.startsWith("-")) {
                    service = f[0];
                } else if (service.equals(title)) {
                    steps.append(steps.length() == 0 ? "{" : ",{").append("\"title\":").append(quote(service))
                            .append(",\"step_title\":").append(quote(f[0])).append(",\"sub_title\":").append(quote(f[1]))
                            .append(",\"images\":").append(quote(f[2].isEmpty() ? "" : image(ex, f[2]))).append('}');
                }
            }
            send(ex, 200, "application/json",
                    "{\"success\":" + (steps.length() == 0 ? 0 : 1) + ",\"data\":[" + steps + "]}");
        });
        server.createContext("/img/", ex -> {
            Path file = dir.resolve("img").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        });
        server.start();
        return server;
    }

    private static String[] fields(String line) {
        String[] f = line.split("\\|", -1);
        for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
        return f;
    }

    /** URL of an img/ file on this server, as the client reached it. */
    private static String image(HttpExchange ex, String name) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/" + name;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Paths.get("stubs/guideserver"));
        System.out.println("Guide server: http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
