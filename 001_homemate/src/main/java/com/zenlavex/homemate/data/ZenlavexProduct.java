/*
 * Product code strings such as S20, Kepler and Hub001.
 */
package com.zenlavex.homemate.data;

public class ZenlavexProduct {
	/**
	 * 智能插座。
	 */
	public static final String S20 = "S20";
	/**
	 * Hub
	 */
	public static final String VIH001 = "VIH001";
	/**
	 * kepler 
	 */
	public static final String KEPLER = "Kepler";
	/** 全能转换器 */
	public static final String Allone = "Allone";
	/** 小欧 */
	public static final String E10 = "E10";
	/** MiniHub */
	public static final String Hub001 = "Hub001";
	/** common Hub002 */
	public static final String VIH002 = "VIH002";
	/**
	 * Null instead of a code: ALL.equals(x) throws NullPointerException, so compare with x == null
	 * or Objects.equals.
	 */
	public static final String ALL = null;
}
