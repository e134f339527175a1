/*
 * Int flags for read state: 0 unread, 1 read.
 */
package com.zenlavex.homemate.data;

public class ReadType {

	/**
	 * 未读
	 */
	public static final int UNREAD = 0;
	/**
	 * 已读
	 */
	public static final int READ = 1;
}
