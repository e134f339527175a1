/*
 * Describes one lighting theme that belongs to a device: a name type, a color kept as text, and
 * integer settings for theme type, speed, angle, variation and sequence. Every field has a plain
 * getter and setter with no checks or defaults beyond Java's null and zero. Each string constant
 * gives the key for one field, spelled the same as that field.
 */
package com.zenlavex.homemate.bo;

public class Theme extends BaseBo {
    public static final transient String THEMEID = "themeId";
    public static final transient String DEVICEID = "deviceId";
    public static final transient String NAMETYPE = "nameType";
    public static final transient String COLOR = "color";
    public static final transient String THEMETYPE = "themeType";
    public static final transient String SPEED = "speed";
    public static final transient String ANGLE = "angle";
    public static final transient String VARIATION = "variation";
    public static final transient String SEQUENCE = "sequence";
    private static final long serialVersionUID = 8338727933279263288L;

    private String themeId;
    private String deviceId;
    private int nameType;
    /**
     * The only attribute held as a String, so its format is set by whoever fills it; nothing here
     * parses or checks it.
     */
    private String color;
    private int themeType;
    private int speed;
    private int angle;
    private int variation;
    private int sequence;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getVariation() {
        return variation;
    }

    public void setVariation(int variation) {
        this.variation = variation;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Prints all nine fields and quotes the three string values; the BaseBo part is not
        // appended, unlike StandardIr's toString.
        return "Theme{" +
                "themeId='" + themeId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", nameType=" + nameType +
                ", color='" + color + '\'' +
                ", themeType=" + themeType +
                ", speed=" + speed +
                ", angle=" + angle +
                ", variation=" + variation +
                ", sequence=" + sequence +
                '}';
    }
}
