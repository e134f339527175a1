// Stand-in for the cloud server and one hub on 127.0.0.1 (not the real services); run it with
// `mvn -q exec:java -Dexec.mainClass=standin.StandIn` or start it in-process from tests.
package standin;

import java.io.IOException;

public class StandIn {
    public static final int SERVER_PORT = 10001;
    public static final int HUB_PORT = 8088;

    public final StandInHome home = new StandInHome();
    public final StandInServer server;
    public final StandInServer hub;

    public StandIn(String hubUid) throws IOException {
        server = new StandInServer(SERVER_PORT, home, null);
        hub = new StandInServer(HUB_PORT, home, hubUid);
    }

    public void close() throws IOException {
        server.close();
        hub.close();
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
