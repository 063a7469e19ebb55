/*
 * Stand-in for the catalog server at CC.BASE_URL: json.php answers the posted category's apps from
 * apps.tsv (category, logo, link); other names send that logo. Run it from the project's root.
 */
package catalog;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

public class CatalogServer {
    public static String linkField = "link_path";

    static void handle(HttpExchange exchange) throws IOException {
        String name = Path.of(exchange.getRequestURI().getPath()).getFileName().toString();
        byte[] body;
        if (name.equals("json.php")) {
            List<String> form = Arrays.asList(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8).split("&"));
            StringJoiner apps = new StringJoiner(",", "{\"frontlink\":[", "]}");
            for (String line : Files.readAllLines(Path.of("stubs/catalog/apps.tsv"))) {
                String[] app = line.split("\t");
                if (form.contains("categoryName=" + app[0])) {
                    apps.add("{\"logo\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + app[1]
                            + "\",\"" + linkField + "\":\"" + app[2] + "\"}");
                }
            }
            body = apps.toString().getBytes(UTF_8);
        } else {
            body = Files.readAllBytes(Path.of("stubs/catalog", name));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", CatalogServer::handle);
        server.start();
    }
}
