package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.model.base.HMHttpRequest;

/**
 * 频道服务的请求基类：给出频道服务地址，各请求用 RestMethodExtUrlParam 指定接口
 */
@RestMethodUrl("https://channel.example/")
abstract class BaseChannelRequest<T> extends HMHttpRequest<T> {
}
