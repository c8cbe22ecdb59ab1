// The API stand-in (stubs/): the app's backend can't be had, so this small server, started
// in-process on a free 127.0.0.1 port, answers the paths of SHOApiList from the state in Store,
// with the SHOBaseResponse envelope. A test starts one, points the app at it and stops it:
//   ApiServer server = ApiServer.start();
//   System.setProperty("api.base.url", server.baseUrl());
//   ... server.store() ...
//   server.stop();
// Each area's routes live in their own class, registered in the constructor below.
package com.zenrilio.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private ApiServer(Store store, int port) throws IOException {
        this.store = store;
        Router router = new Router(store);
        AuthApi.register(router);
        UserApi.register(router);
        ConfigurationApi.register(router);
        VendorApi.register(router);
        SearchApi.register(router);
        SettingsApi.register(router);
        HomeApi.register(router);
        OwnerListingApi.register(router);
        ListingApi.register(router);
        MessageApi.register(router);
        BookingApi.register(router);
        CalendarApi.register(router);
        AccountApi.register(router);
        OwnerBookingApi.register(router);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** A server with a fresh state from the seed, on a free port. */
    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(new Store(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/", the value for the system property api.base.url. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs a server until the process ends; the optional argument is the port (default: a free one). */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
