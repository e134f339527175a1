// Stand-in for the P2P camera SDK's SEARCH_RESP: parses a camera's LAN search reply.
package com.p2p;

import java.nio.charset.StandardCharsets;

/**
 * Layout of the reply: bytes 0-3 the camera's IPv4 address, 4-5 its port (big-endian),
 * 6-29 its DID in ASCII, padded with zero bytes.
 */
public class SEARCH_RESP {
    public static final int LENGTH = 30;

    private final String did;
    private final String ipAddr;
    private final int port;

    public SEARCH_RESP(byte[] data) {
        if (data == null || data.length < LENGTH) {
            throw new IllegalArgumentException("search reply shorter than " + LENGTH + " bytes");
        }
        ipAddr = (data[0] & 0xFF) + "." + (data[1] & 0xFF) + "." + (data[2] & 0xFF) + "." + (data[3] & 0xFF);
        port = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        int end = 6;
        while (end < LENGTH && data[end] != 0) {
            end++;
        }
        did = new String(data, 6, end - 6, StandardCharsets.US_ASCII);
    }

    public String getDID() {
        return did;
    }

    public String getIpAddr() {
        return ipAddr;
    }
}
