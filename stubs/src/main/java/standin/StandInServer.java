// Stand-in for the cloud server (TCP 10001) and a LAN hub (TCP 8088): not the real service, only a
// plain loopback peer that speaks the SDK's frame ("hd", length, type, CRC32, 32-byte session id)
// and crypto (the stubs' SecurityAes), and answers through StandInHome.
package standin;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public class StandInServer {
    static final int HEAD_LENGTH = 42;
    private static final Map<String, String> SESSION_KEYS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ServerSocket serverSocket;
    private final StandInHome home;
    /** the hub's uid, or null for the cloud server */
    final String hubUid;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    public StandInServer(int port, StandInHome home, String hubUid) throws IOException {
        this.home = home;
        this.hubUid = hubUid;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread acceptor = new Thread(this::acceptLoop, "standin-accept-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Connection connection = new Connection(serverSocket.accept());
                connections.add(connection);
                Thread reader = new Thread(connection::readLoop, "standin-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
        for (Connection connection : connections) {
            connection.close();
        }
    }

    /** Sends a report (a frame the peer starts) to every open session of this server. */
    public void push(JSONObject report) {
        for (Connection connection : connections) {
            if (connection.sessionId != null) {
                connection.send(report, connection.sessionId);
            }
        }
    }

    static byte[] frame(byte[] payload, String type, String sessionId) {
        CRC32 crc32 = new CRC32();
        crc32.update(payload);
        long crc = crc32.getValue();
        int length = HEAD_LENGTH + payload.length;
        byte[] frame = new byte[length];
        frame[0] = 'h';
        frame[1] = 'd';
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = (byte) type.charAt(0);
        frame[5] = (byte) type.charAt(1);
        for (int i = 0; i < 4; i++) {
            frame[6 + i] = (byte) (crc >> (24 - 8 * i));
        }
        byte[] id = String.format("%-32s", sessionId == null ? "" : sessionId).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, frame, 10, 32);
        System.arraycopy(payload, 0, frame, HEAD_LENGTH, payload.length);
        return frame;
    }

    static String newToken(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** One TCP session of a client. */
    class Connection {
        private final Socket socket;
        private final OutputStream out;
        String sessionId;
        /** the user logged in on this session */
        String userId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] head = new byte[HEAD_LENGTH];
                    in.readFully(head);
                    if (head[0] != 'h' || head[1] != 'd') {
                        break;
                    }
                    int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                    byte[] payload = new byte[length - HEAD_LENGTH];
                    in.readFully(payload);
                    handleFrame(head, payload);
                }
            } catch (Exception e) {
                // the client closed the session
            } finally {
                close();
            }
        }

        private void handleFrame(byte[] head, byte[] payload) throws Exception {
            String type = new String(head, 4, 2, StandardCharsets.US_ASCII);
            String frameSessionId = new String(head, 10, 32, StandardCharsets.US_ASCII);
            CRC32 crc32 = new CRC32();
            crc32.update(payload);
            long crc = ((head[6] & 0xFFL) << 24) | ((head[7] & 0xFFL) << 16) | ((head[8] & 0xFFL) << 8) | (head[9] & 0xFFL);
            if (crc != crc32.getValue()) {
                return;
            }
            byte[] json;
            if ("pk".equals(type)) {
                json = SecurityAes.decrypt(payload, "", true);
            } else if ("dk".equals(type)) {
                String key = SESSION_KEYS.get(frameSessionId);
                if (key == null) {
                    return;
                }
                json = SecurityAes.decrypt(payload, key, false);
                sessionId = frameSessionId;
            } else {
                json = payload;
            }
            JSONObject request = new JSONObject(new String(json, StandardCharsets.UTF_8));
            if (request.optInt("cmd", -1) == 0) {
                String newSessionId = newToken(32);
                String key = newToken(16);
                SESSION_KEYS.put(newSessionId, key);
                sessionId = newSessionId;
                JSONObject reply = StandInHome.reply(request, 0);
                reply.put("key", key);
                sendFrame(frame(SecurityAes.encrypt(reply.toString().getBytes(StandardCharsets.UTF_8), "", true), "pk", newSessionId));
                return;
            }
            for (JSONObject reply : home.handle(request, StandInServer.this, this)) {
                send(reply, sessionId);
            }
        }

        void send(JSONObject message, String session) {
            try {
                String key = SESSION_KEYS.get(session);
                byte[] plain = message.toString().getBytes(StandardCharsets.UTF_8);
                sendFrame(frame(SecurityAes.encrypt(plain, key, false), "dk", session));
            } catch (Exception e) {
                close();
            }
        }

        private synchronized void sendFrame(byte[] frame) throws IOException {
            out.write(frame);
            out.flush();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
