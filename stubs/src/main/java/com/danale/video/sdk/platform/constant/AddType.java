// Stand-in for the Danale camera SDK: whether a camera is added to an account.
package com.danale.video.sdk.platform.constant;

public enum AddType {
    NO_ADDED,
    ADDED_BY_ME,
    ADDED_BY_OTHERS
}
