package com.zenlavex.homemate.data;

/**
 * 硬件厂商类型
 * 
 */
public class SecretType {

	/** Pk */
	public static final String PK = "pk";

	/** Dk */
	public static final String DK = "dk";
}
