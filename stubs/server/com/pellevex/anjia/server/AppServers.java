/*
 * Stand-in for the app's servers (they can't be had): one plain server on loopback only, started in
 * the test JVM and by the README's start command. HTTPS on 127.0.0.1:443 (app.servers.ip) for the placeholder host names
 * (jdk.net.hosts.file maps them here), plain HTTP on 127.0.0.1:5050, which is also the http proxy, so
 * http://203.0.113.10:5050, :8189 and the LAN addresses land here without leaving this machine.
 * Answers come from the route files in routes/ (one per part); an unknown path answers 404.
 */
package com.pellevex.anjia.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServers {
    /** Route files, one per part; a part whose file is not there yet is skipped. */
    static final String[] PARTS = {"Core", "Widgets", "Home", "My", "Access", "Car", "Property", "Market", "Old"};

    private AppServers() {
    }

    /** Starts the servers once per JVM (Robolectric loads this class again in each sandbox). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("app.servers.started") != null) {
            return;
        }
        Router router = new Router();
        for (String part : PARTS) {
            try {
                Class<?> c = Class.forName("com.pellevex.anjia.server.routes." + part + "Routes");
                ((Routes) c.getDeclaredConstructor().newInstance()).register(router);
            } catch (ClassNotFoundException absent) {
                // that part has no routes yet
            }
        }
        String ks = System.getProperty("local.server.keystore");
        char[] pass = System.getProperty("local.server.password", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        // Conscrypt, named explicitly: once Robolectric has put it first among the providers, the
        // JDK's own TLS can't start (see the build recipe), so the server side uses it too.
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);

        String ip = System.getProperty("app.servers.ip", "127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", router);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 5050), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.setProperty("app.servers.started", "true");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            https.stop(0);
            http.stop(0);
        }));
    }

    /** On its own: java -cp (test class path) com.pellevex.anjia.server.AppServers (runs until killed). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("servers' stand-in up: https://127.0.0.1:443, http://127.0.0.1:5050");
        Thread.currentThread().join();
    }
}
