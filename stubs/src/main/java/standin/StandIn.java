// Stand-in for the cloud server and one hub on 127.0.0.1 (not the real services); run it with
// `mvn -q exec:java -Dexec.mainClass=standin.StandIn` or start it in-process from tests.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StandIn {
    public static final int SERVER_PORT = 10001;
    public static final int HUB_PORT = 8088;
    /** port of the server-address lookup (the SDK's setting homemate.lookup.port) */
    public static final int LOOKUP_PORT = 10080;

    public final StandInHome home = new StandInHome();
    public final StandInServer server;
    public final StandInServer hub;
    private final HttpServer lookup;

    public StandIn(String hubUid) throws IOException {
        server = new StandInServer(SERVER_PORT, home, null);
        hub = new StandInServer(HUB_PORT, home, hubUid);
        lookup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), LOOKUP_PORT), 0);
        lookup.createContext("/", exchange -> {
            byte[] body = "{\"errorCode\":0,\"ip\":\"127.0.0.1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        lookup.start();
    }

    public void close() throws IOException {
        server.close();
        hub.close();
        lookup.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandIn standIn = new StandIn("hub0000000000001");
        for (int i = 0; i + 1 < args.length; i += 2) {
            standIn.home.addAccount(args[i], args[i + 1]);
        }
        System.out.println("stand-in server on 127.0.0.1:" + SERVER_PORT + ", hub on 127.0.0.1:" + HUB_PORT);
        Thread.currentThread().join();
    }
}
