/*
 * Holds one answer from a UDP search for unbound devices: the device uid, the local IP and port,
 * its model and whether it has been added. Unlike the other records here, it extends no base class
 * and keeps its own uid field.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * UDP查询未绑定设备的结果.
 */
public class DeviceQueryUnbind implements Serializable {
	private String uid;
	private String localIp;
	private int localPort;

	private String model;// 设备型号

	private boolean isAdded;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * The boolean accessors follow the bean pattern, isAdded and setAdded, over a field that is
	 * also named isAdded.
	 */
	public boolean isAdded() {
		return isAdded;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	@Override
	public String toString() {
		return "DeviceQueryUnbind{" + "uid='" + uid + '\'' + ", localIp='"
				+ localIp + '\'' + ", localPort=" + localPort + ", model='"
				+ model + '\'' + ", isAdded=" + isAdded + '}';
	}

}
