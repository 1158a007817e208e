// Stand-in for the maker's params server behind unnamed.ServerUtils: keeps the tokens sent to /sendtoken, answers /getparams.
package paramsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConstants;

public class ParamsServer {
    private static final String OK = "{\"ResponseState\":{\"error\":\"false\"}";
    private final Map<String, String> parameters;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public ParamsServer(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    /** Starts on a free port of 127.0.0.1, points AppConstants.serverUrl here and returns that URL. */
    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return AppConstants.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean knows(String token) {
        return tokens.contains(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = token(exchange);
        String json = "{\"ResponseState\":{\"error\":\"true\"}}";
        if (token != null && path.equals("/sendtoken")) {
            tokens.add(token);
            json = OK + "}";
        } else if (token != null && tokens.contains(token) && path.equals("/getparams")) {
            StringBuilder list = new StringBuilder();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                list.append(list.length() == 0 ? "{" : ",{").append("\"key\":").append(quote(entry.getKey()))
                        .append(",\"value\":").append(quote(entry.getValue())).append('}');
            }
            json = OK + ",\"Parameters\":[" + list + "]}";
        }
        byte[] body = json.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The token query parameter, or null when it is missing or the app's header is wrong. */
    private static String token(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && AppConstants.headerValue.equals(exchange.getRequestHeaders().getFirst(AppConstants.headerName))) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(AppConstants.tokenParam + "=")) {
                    return URLDecoder.decode(pair.substring(AppConstants.tokenParam.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
