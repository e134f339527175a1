/*
 * Resolves the server's addresses on a pool thread and hands them, split into IPv4 and IPv6
 * arrays, to every registered callback exactly once per resolution. A delayed message 1 on a
 * main-looper Handler acts both as the timeout and as the "in progress" flag. The worker reports
 * only while that message is still queued. The timeout handler cancels the task and reports nulls.
 * Delivering a result removes the message and clears the callback set, so listeners must be added
 * again before each call.
 */
package com.zenlavex.homemate.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * dns域名解析
 */
public class DnsResolver {

    private Future dnsTask;
    private Handler handler;
    /**
     * Only ever raised by resolveDomain, never lowered. After a call with 10000 and then one with
     * 3000, the timeout stays 10000.
     */
    private long timeoutMillis = 6000;//超时时间
    private static DnsResolver instance;//单例

    public static DnsResolver getInstance() {
        if (instance == null) {
            // The lock is a string literal, which is interned, so every synchronized
            // ("AppDNSLock") block in this class shares one monitor with this creation.
            synchronized ("AppDNSLock") {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    private DnsResolver() {
    }

    /**
     * dns解析，实际解析的是固定的服务器域名
     *
     * @param domain  域名
     * @param timeout 超时时间
     */
    public void resolveDomain(String domain, long timeout) {
        // The domain argument is only logged and null-checked; the lookup below uses a fixed host
        // name.
        MyLogger.commLog().d("dnsDomain()-domain:" + domain + ",timeout:" + timeout);
        if (domain == null) {
            throw new NullPointerException("Domain is null");
        }
        // A second request while the timeout message is pending is dropped. Its caller is still
        // served if it registered a callback, because the running lookup notifies the whole set.
        if (isParsing()) {
            MyLogger.commLog().w("dnsDomain()-Parsing " + domain);
            return;
        }
        if (timeout > timeoutMillis) {
            timeoutMillis = timeout;
        }
        if (dnsTask != null) {
            dnsTask.cancel(true);
        }

        Runnable dnsRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress[] dnsAddresses = InetAddress.getAllByName("app-server.example");
                    // If the timeout already fired, callbacks were notified with nulls and the set
                    // was cleared, so a late result is discarded here.
                    if (isParsing()) {
                        if (dnsAddresses != null && dnsAddresses.length > 0) {
                            int len = dnsAddresses.length;
                            List<String> ivp4List = new ArrayList<>();
                            List<String> ivp6List = new ArrayList<>();
                            String address;
                            for (int i = 0; i < len; i++) {
                                address = dnsAddresses[i].getHostAddress();
                                MyLogger.commLog().i("ip:" + address);
                                if (NetUtil.isIpv4(address)) {
                                    ivp4List.add(address);
                                } else {
                                    ivp6List.add(address);
                                    MyLogger.kLog().w(address + " is ipv6");
                                }
                            }
                            int size = ivp4List.size();
                            String[] ipv4DNSAddresses = new String[size];
                            for (int i = 0; i < size; i++) {
                                ipv4DNSAddresses[i] = ivp4List.get(i);
                            }
                            size = ivp6List.size();
                            String[] ipv6DNSAddresses = new String[size];
                            for (int i = 0; i < size; i++) {
                                ipv6DNSAddresses[i] = ivp6List.get(i);
                            }
                            notifyCallbacks(ipv4DNSAddresses, ipv6DNSAddresses);
                        } else {
                            // An empty answer is reported the same way as a failure or a timeout:
                            // both arrays null.
                            notifyCallbacks(null, null);
                        }
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    if (isParsing()) {
                        notifyCallbacks(null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    if (isParsing()) {
                        notifyCallbacks(null, null);
                    }
                }
            }
        };

        // Must run before cancelTimeout and startTimeout, which dereference handler without a null
        // check.
        initHandler();
        // The worker delivers its result only while this message is pending, so it is queued
        // before the worker starts; removing first keeps only one queued.
        cancelTimeout();
        startTimeout();
        dnsTask = ZenlavexThreadPool.getInstance().submitSocketTask(dnsRunnable);
    }

    /**
     * 解析任务中？
     */
    public boolean isParsing() {
        // True only between startTimeout and the moment the message is removed by notifyCallbacks
        // or consumed by the timeout handler.
        return handler != null && handler.hasMessages(1);
    }

    /**
     * 取消超时消息
     */
    private void cancelTimeout() {
        handler.removeMessages(1);
    }

    /**
     * 发送超时消息
     */
    private void startTimeout() {
        handler.sendEmptyMessageDelayed(1, timeoutMillis);
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        if (handler == null) {
            // Bound to the main looper, so timeout callbacks run on the UI thread, while success
            // and failure callbacks run on the pool thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://超时
                            if (dnsTask != null) {
                                // Passing true interrupts the worker if it is still blocked in the
                                // lookup.
                                dnsTask.cancel(true);
                            }
                            notifyCallbacks(null, null);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * A set, so adding the same callback twice registers it once.
     */
    private ConcurrentHashSet<DnsCallback> callbacks = new ConcurrentHashSet<DnsCallback>();//接口集合

    /**
     * 通知接口
     *
     * @param ipv4DNSAddresses ipv4地址列表
     * @param ipv6DNSAddresses ipv6地址列表
     */
    private void notifyCallbacks(String[] ipv4DNSAddresses, String[] ipv6DNSAddresses) {
        // Removing the message first makes isParsing false, so the worker's own check cannot
        // deliver a second time after this point.
        cancelTimeout();
        synchronized ("AppDNSLock") {
            if (callbacks != null && !callbacks.isEmpty()) {
                for (DnsCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onDNSAddressess(ipv4DNSAddresses, ipv6DNSAddresses);
                    }
                }
                // Callbacks are one-shot. If both the timeout and the worker reach this method,
                // the later one finds an empty set and notifies no one.
                callbacks.clear();
            }
        }
    }

    public void addCallback(DnsCallback callback) {
        if (callback != null) {
            synchronized ("AppDNSLock") {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(DnsCallback callback) {
        if (callback != null) {
            synchronized ("AppDNSLock") {
                callbacks.remove(callback);
            }
        }
    }

    public interface DnsCallback {

        void onDNSAddressess(String[] ipv4DNSAddresses, String[] ipv6DNSAddresses);
    }
}
