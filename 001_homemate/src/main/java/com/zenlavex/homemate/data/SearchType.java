package com.zenlavex.homemate.data;

/** 搜索类型代码 */
public class SearchType {

	/** 打开 */
	public static final String OPEN = "open";

	/** 关闭 */
	public static final String CLOSE = "close";
}
