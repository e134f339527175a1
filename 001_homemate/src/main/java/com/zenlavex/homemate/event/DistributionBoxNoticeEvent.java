package com.zenlavex.homemate.event;

import java.io.Serializable;

/**
 * 配电箱或漏电保护器的属性上报已写入本地库，通知界面刷新（不继承 BaseEvent，没有数据）。
 */
public class DistributionBoxNoticeEvent implements Serializable {
}
