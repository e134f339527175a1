/*
 * Holds the settings and state of one gateway. These are its ids and version strings, static and
 * domain server addresses, LAN IP, router address and netmask, Zigbee channel and PAN ids, time
 * zone, country, a password and security key, and int codes for DHCP mode, activation,
 * master/slave role and net state. The static strings are key names for the fields. Most key names
 * match their field's name, but SECURITY_KEY's text does not. All behaviour lives in plain
 * accessors and in toString, which masks the password and security key.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 网关信息(主表)
 */
public class Gateway extends BaseBo implements Serializable {

    private static final long serialVersionUID = 6279864708365766742L;
    /**
     * 网关Id的数据库字段
     */
    public static final transient String GATEWAY_ID = "gatewayId";
    /**
     * The key text versionID matches the int field declared between domainServerPort and
     * domainName.
     */
    public static final transient String VERSION_ID = "versionID";
    public static final transient String HARDWARE_VERSION = "hardwareVersion";
    public static final transient String SOFTWARE_VERSION = "softwareVersion";
    public static final transient String COORDINATOR_VERSION = "coordinatorVersion";
    public static final transient String SYSTEM_VERSION = "systemVersion";
    /**
     * Keys for the static server address. Its port is held as an int field and its IP as a string.
     */
    public static final transient String STATIC_SERVER_PORT = "staticServerPort";
    public static final transient String STATIC_SERVER_IP = "staticServerIP";
    public static final transient String DOMAIN_SERVER_PORT = "domainServerPort";
    public static final transient String DOMAIN_NAME = "domainName";
    public static final transient String LOCAL_STATIC_IP = "localStaticIP";
    public static final transient String LOCAL_GATEWAY = "localGateway";
    public static final transient String LOCAL_NETMASK = "localNetMask";
    /**
     * Key for dhcpMode, which is an int code rather than a boolean.
     */
    public static final transient String DHCP_MODE = "dhcpMode";
    public static final transient String MODEL = "model";
    public static final transient String HOME_NAME = "homeName";
    public static final transient String PASSWORD = "password";
    public static final transient String TIME_ZONE = "timeZone";
    public static final transient String DST = "dst";
    public static final transient String CHANNEL = "channel";
    public static final transient String PAN_ID = "panID";
    public static final transient String EXTERNAL_PAN_ID = "externalPanID";
    /**
     * The text externalPasecurityKeyID does not match the field name securityKey. Code that pairs
     * keys with fields must therefore use this constant and not the field name.
     */
    public static final transient String SECURITY_KEY = "externalPasecurityKeyID";
    public static final transient String MASTER_SLAVE_FLAG = "masterSlaveFlag";
    public static final transient String COUNTRY = "country";
    public static final transient String COUNTRY_CODE = "countryCode";
    /**
     * 监控状态
     */
    public static final transient String NET_STATE = "netState";

    /**
     * 网关Id
     */
    private String gatewayId;
    /**
     * 硬件版本号
     */
    private String hardwareVersion;
    /**
     * 软件版本号
     */
    private String softwareVersion;
    /**
     * 静态服务器端口号
     */
    private int staticServerPort;
    /**
     * 静态服务器Ip
     */
    private String staticServerIP;
    /**
     * 域名服务器端口号
     */
    private int domainServerPort;

    /*
    网关的版本号
     */
    private int versionID;
    /**
     * 域名
     */
    private String domainName;
    /**
     * 网关局域网的静态IP
     */
    private String localStaticIP;
    /**
     * 网关的路由器局域网地址
     */
    private String localGateway;
    /**
     * 网关局域网的子网掩码
     */
    private String localNetMask;
    /**
     * 网关的IP地址分配方式
     */
    private int dhcpMode;

    /**
     * 网关型号
     */
    private String model;
    // 家庭名
    private String homeName;

    /**
     * 时区
     */
    private String timeZone;
    /**
     * 是否在DST期间
     */
    private int dst;
    /**
     * Zigbee channel
     */
    private int channel;
    /**
     * PanID
     */
    private int panID;
    /**
     * External PanID
     */
    private int externalPanID;
    /**
     * Security Key
     */
    private String securityKey;
    /**
     * 网关加密秘钥
     */
    private String password;

    // 上传网关信息的用户id
    private String uploadUser;

    // 网关激活状态
    private int activatedState;
    // 主从标识
    private int masterSlaveFlag;
    // 监控状态
    private int netState;
    private String coordinatorVersion;// 协调器版本号
    private String systemVersion;//系统版本号
    private String country;// 国家/地区代码

    private String countryCode;// 国家区号


    /**
     * uploadUser and activatedState are the only instance fields here without a key constant of
     * their own.
     */
    public String getUploadUser() {
        return uploadUser;
    }

    public void setUploadUser(String uploadUser) {
        this.uploadUser = uploadUser;
    }

    /**
     * Returns 0 for a gateway whose activation state was never set, because the field is a
     * primitive int.
     */
    public int getActivatedState() {
        return activatedState;
    }

    public void setActivatedState(int activatedState) {
        this.activatedState = activatedState;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    /**
     * The setters store values exactly as given, with no range or null checks, so a port of -1 or
     * a null id is kept unchanged.
     */
    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Returns 0 when no port was set, because the field is a primitive int.
     */
    public int getStaticServerPort() {
        return staticServerPort;
    }

    public void setStaticServerPort(int staticServerPort) {
        this.staticServerPort = staticServerPort;
    }

    public String getStaticServerIP() {
        return staticServerIP;
    }

    public void setStaticServerIP(String staticServerIP) {
        this.staticServerIP = staticServerIP;
    }

    public int getDomainServerPort() {
        return domainServerPort;
    }

    public void setDomainServerPort(int domainServerPort) {
        this.domainServerPort = domainServerPort;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getLocalStaticIP() {
        return localStaticIP;
    }

    public void setLocalStaticIP(String localStaticIP) {
        this.localStaticIP = localStaticIP;
    }

    public String getLocalGateway() {
        return localGateway;
    }

    public void setLocalGateway(String localGateway) {
        this.localGateway = localGateway;
    }

    public String getLocalNetMask() {
        return localNetMask;
    }

    public void setLocalNetMask(String localNetMask) {
        this.localNetMask = localNetMask;
    }

    public int getDhcpMode() {
        return dhcpMode;
    }

    public void setDhcpMode(int dhcpMode) {
        this.dhcpMode = dhcpMode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPanID() {
        return panID;
    }

    public void setPanID(int panID) {
        this.panID = panID;
    }

    public int getExternalPanID() {
        return externalPanID;
    }

    public void setExternalPanID(int externalPanID) {
        this.externalPanID = externalPanID;
    }

    /**
     * Returns the real stored value. Only toString replaces it with a mask.
     */
    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    /**
     * An int flag with no range check, read under the MASTER_SLAVE_FLAG key.
     */
    public int getMasterSlaveFlag() {
        return masterSlaveFlag;
    }

    public void setMasterSlaveFlag(int masterSlaveFlag) {
        this.masterSlaveFlag = masterSlaveFlag;
    }

    public int getVersionID() {
        return versionID;
    }

    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    /**
     * Returns the stored password in full. The '***' mask is applied only in toString.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCoordinatorVersion() {
        return coordinatorVersion;
    }

    public void setCoordinatorVersion(String coordinatorVersion) {
        this.coordinatorVersion = coordinatorVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getNetState() {
        return netState;
    }

    /**
     * Stored under the NET_STATE key. Like the other int fields, it reads 0 until it is set.
     */
    public void setNetState(int netState) {
        this.netState = netState;
    }

    @Override
    public String toString() {
        // Prints securityKey and password as '***' when set and as null when unset, so the text
        // shows only whether they exist. For example, password "x" prints password='***'. The
        // output ends with BaseBo's toString.
        return "Gateway{" + "gatewayId='" + gatewayId + '\'' + ", hardwareVersion='" + hardwareVersion + '\'' + ", "
                + "softwareVersion='" + softwareVersion + '\'' + ", staticServerPort=" + staticServerPort + ", "
                + "staticServerIP='" + staticServerIP + '\'' + ", domainServerPort=" + domainServerPort + ", "
                + "versionID=" + versionID + ", domainName='" + domainName + '\'' + ", localStaticIP='" + localStaticIP
                + '\'' + ", localGateway='" + localGateway + '\'' + ", localNetMask='" + localNetMask + '\'' + ", "
                + "dhcpMode=" + dhcpMode + ", model='" + model + '\'' + ", homeName='" + homeName + '\'' + ", "
                + "timeZone='" + timeZone + '\'' + ", dst=" + dst + ", channel=" + channel + ", panID=" + panID + ", "
                + "externalPanID=" + externalPanID + ", securityKey=" + (securityKey == null ? "null" : "'***'")
                + ", password=" + (password == null ? "null" : "'***'")
                + ", uploadUser='" + uploadUser + '\'' + ", activatedState=" + activatedState + ", " +
                "masterSlaveFlag=" + masterSlaveFlag + ", netState=" + netState + ", coordinatorVersion='" +
                coordinatorVersion + '\'' + ", systemVersion='" + systemVersion + '\'' + ", country='" + country
                + '\'' + ", countryCode='" + countryCode + '\'' + "} " + super.toString();
    }
}
