/*
 * Reports a gateway found by a UDP search: its uid, service port and work type, plus the cmd,
 * msgId and result passed to BaseEvent. Every field is set once in the constructor and is only
 * read after that.
 */
package com.zenlavex.homemate.event.gateway;

import com.zenlavex.homemate.event.BaseEvent;

public class UdpSearchGatewayEvent extends BaseEvent{
    /**
     * This field shadows the inherited uid, and getUid returns this one.
     */
    private String uid;
    private int servicePort;
    private String workType;

    public UdpSearchGatewayEvent(String uid,int servicePort,String workType,
                                 int cmd, long msgId, int result) {
        super(cmd, msgId, result);
        this.uid = uid;
        this.servicePort = servicePort;
        this.workType = workType;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public int getServicePort() {
        return servicePort;
    }

    public String getWorkType() {
        return workType;
    }

    @Override
    public String toString() {
        return "UdpSearchGatewayEvent{" +
                "uid='" + uid + '\'' +
                ", servicePort=" + servicePort +
                ", workType='" + workType + '\'' +
                "} " + super.toString();
    }
}
