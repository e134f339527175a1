package com.zenlavex.homemate.bo.ep;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * One entry of the community list (cmd 274), parsed with Gson. The reply's fields beyond
 * those of BaseBo are not read anywhere in the SDK.
 */
public class Community extends BaseBo {
    private static final long serialVersionUID = -4471920384716629305L;
}
