// Stand-in for the Danale camera SDK: base of a platform (cloud) call's result.
package com.danale.video.sdk.platform.base;

public class PlatformResult {
    private final int requestId;

    public PlatformResult(int requestId) {
        this.requestId = requestId;
    }
}
