// Stand-in for the Danale camera SDK: kind of device a LAN search looks for.
package com.danale.video.sdk.platform.constant;

public enum DeviceType {
    ALL
}
