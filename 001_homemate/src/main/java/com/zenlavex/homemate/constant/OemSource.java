/*
 * Four OEM source strings; all except ZHIJIA365 start with "OEM_".
 */
package com.zenlavex.homemate.constant;

public class OemSource {

    public static final String VTI_SOURCE = "OEM_Vti";
    public static final String ATM_SOURCE = "OEM_ATM";
    public static final String ZHIJIA365 = "ZhiJia365";
    public static final String BOTON_SOURCE = "OEM_BoTon";

}
