package com.zenlavex.homemate.data;

public class CameraType {
    //摄像头类型常量
    public static final int CAMERA_530 = 0;// 530的摄像头
    /**
     * Going by their comments, types 2, 4 and 5 have a pan-tilt head.
     */
    public static final int YS_NO_YUNTAI = 1;//壹视数码摄像头，无云台
    public static final int YS_YUNTAI = 2;//壹视数码摄像头，带云台
    public static final int DANALE_CAMERA = 3;//达乐成摄像头，无云台
    public static final int DANA_CRADLE_CAMERA = 4;// 达乐摄像机,有存储卡, 有云台
    public static final int DANALE_SC30PT_CAMERA = 5;// 达乐SC-30PT摄像机, 有云台, 不支持sd卡存储
}
