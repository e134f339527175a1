// Stand-in for the Danale camera SDK: client platform given at login.
package com.danale.video.comm.entity;

public enum AppType {
    ANDROID
}
