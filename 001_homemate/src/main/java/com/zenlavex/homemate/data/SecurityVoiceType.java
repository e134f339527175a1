package com.zenlavex.homemate.data;

/**
 * 智能入侵告警的声音类型
 * 
 */
public class SecurityVoiceType {
	//SP5，普通哔哔叫
	public static final int NO_VOICE = 1;
	
	//SP6 似仙女简练耳熟告警音
	public static final int GIRL_VOICE = 2;

	//SP7 男声告警
	public static final int MAN_VOICE = 3;
	
	//SP8 女声告警
	public static final int WOMAN_VOICE = 4;
	
	//SP9 报警声音1
	public static final int ARLARM_VOICE1 = 2;
	
	//SP10 报警声音2
	public static final int ARLARM_VOICE2 = 3;
	
	//SP11 报警声音3
	public static final int ARLARM_VOICE3 = 4;
	
	//SP12 报警声音4
	public static final int ARLARM_VOICE4 = 5;
}
