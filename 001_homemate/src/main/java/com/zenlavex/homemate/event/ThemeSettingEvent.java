package com.zenlavex.homemate.event;

/**
 * 主题设置的结果（cmd 271）。
 */
public class ThemeSettingEvent extends BaseEvent {

    public ThemeSettingEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
