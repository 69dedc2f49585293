/* Stand-in for the app's servers: finds the route of a request by its path (or host and path); 404 when none, 503 while the "outages" table names its path. */
package com.pellevex.anjia.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router implements com.sun.net.httpserver.HttpHandler {
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    /** path as the app writes it, e.g. "/user/login.jhtml"; or "host/path" where two hosts share a path. */
    public Router on(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Request req = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    Request.readAll(ex.getRequestBody()));
            Handler h = routes.get(req.host + req.path);
            if (h == null) {
                h = routes.get(req.path);
            }
            if (h == null) {
                status = 404;
                out = ("no route for " + req.host + req.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=UTF-8";
                System.out.println("SERVER: 404 " + req.method + " " + req.host + req.path);
            } else if (Store.first("outages", o -> req.path.equals(o.getString("path"))) != null) {
                status = 503;   // that service is down
                out = "service unavailable".getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=UTF-8";
            } else {
                Object answer = h.handle(req);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = "application/octet-stream";
                } else {
                    String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
                    out = text.getBytes(StandardCharsets.UTF_8);
                    if (!text.startsWith("{") && !text.startsWith("[")) {
                        type = "text/plain;charset=UTF-8";
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=UTF-8";
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
