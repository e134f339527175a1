package com.zenlavex.homemate.bo.ep;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * One entry of the car list (cmd 273), parsed with Gson. The reply's fields beyond
 * those of BaseBo are not read anywhere in the SDK.
 */
public class Car extends BaseBo {
    private static final long serialVersionUID = 6183470913582064118L;
}
