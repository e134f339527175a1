/*
 * Reassembles framed packets from BLE data chunks and passes commands through a queue driven by
 * UartBleManager. receiveData drops stale leftovers and appends each chunk to a shared DataBuffer.
 * parseBuffer then realigns the buffer on the 0x55 0xaa header, reads the four-byte little-endian
 * length after it, and cuts whole packets off the front. Each packet goes to a lazily created
 * BleMessageReceiver together with bleMode. The command methods add to or clear the queue and ask
 * UartBleManager to process the next request or reset sending; one eagerly built instance is
 * reached through getInstance.
 */
package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.constant.BleMode;
import com.zenlavex.homemate.ble.core.BleMessageReceiver;
import com.zenlavex.homemate.bo.lock.BleCommand;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.uart.UartCommandQueue;
import com.zenlavex.homemate.uart.UartUtil;

/**
 * @desc 处理蓝牙数据接收、拆包与命令队列
 */
public class BleDataHandler {

    /**
     * 接收数据时缓存的buffer
     */
    private DataBuffer dataBuffer;
    /**
     * 分发数据包时使用的BLE模式
     */
    private BleMode bleMode = BleMode.NORMAL;
    /**
     * 上一次收到数据包的时间，用于比对与当前收到数据包的时间间隔
     */
    private long lastReceiveTime;
    /**
     * 判断数据包是否超时的间隔时间，超过这个时间间隔接受到的数据包将被丢弃
     */
    private final static int Packet_TIME_OUT = 15000;

    /**
     * Created on the first dispatched packet and reused for every later one.
     */
    private BleMessageReceiver bleSender;

    /**
     * 双方发送的命令队列
     */
    private UartCommandQueue uartCommandQueue;

    /**
     * Built when the class loads; the private constructor keeps it the only instance, so the
     * buffer and queue are shared by all callers.
     */
    private static BleDataHandler instance = new BleDataHandler();

    public static BleDataHandler getInstance() {
        return instance;
    }

    private BleDataHandler() {
        dataBuffer = new DataBuffer();
        uartCommandQueue = new UartCommandQueue();
    }

    /**
     * 入队一条命令并开始执行
     *
     * @param bleCommand 待入队的命令
     */
    public void enqueueCommand(BleCommand bleCommand) {
        uartCommandQueue.add(bleCommand);
        // The command is queued before processNextRequest runs, so that call can already see it.
        UartBleManager.getInstance().processNextRequest();
    }

    public UartCommandQueue getUartCommandQueue() {
        return uartCommandQueue;
    }

    /**
     * 发送下一条命令
     */
    public void sendNextCommand() {
        MyLogger.hlog().i("发送下一条命令");
        UartBleManager.getInstance().resetSending();
    }

    /**
     * 命令已交给蓝牙发送
     */
    public void onCommandSent(BleCommand bleCommand) {
        MyLogger.hlog().d("命令已提交发送：" + bleCommand + "，队列中还有" + uartCommandQueue.size() + "条");
    }

    /**
     * 当前命令的结果已处理，发送下一条命令
     */
    public void onResultHandled() {
        sendNextCommand();
    }

    /**
     * 清空所有命令
     */
    public void clearAllCommands() {
        MyLogger.hlog().i("清空所有命令");
        // Only the command queue is emptied; bytes waiting in dataBuffer stay.
        uartCommandQueue.clear();
    }

    /**
     * 判断数据包是否接收超时，每接收到一个属于同一个数据包的请求将更新当前的最后接收时长，
     * 所以只要是属于同一个数据包，一般情况下是不会超时的
     *
     * @return true为超时，false为未超时
     */
    private boolean isPacketTimeout() {
        // Example: previous chunk at 1000 ms and the next at 17000 ms gives 16000 > 15000, so the
        // leftover bytes count as stale.
        return System.currentTimeMillis() - lastReceiveTime > Packet_TIME_OUT;
    }

    /**
     * 处理收到的数据包
     * 1.当前缓存的数据不为空并且数据包超时，此时应该抛弃掉之前的数据包
     * 2.当前接收的数据，并不一定为一个完整的数据包（可能需要多个数据包拼接为一个完整的数据），也可能不只一个完整包，
     * 所以需要将当前收到的数据拼接到缓存的数据后面，进行循环比对。
     * 3.拼接后的数据源判断是否以0x55aa开头，如果不是则抛弃掉数据头之前的数据
     * 4.以0x55aa开头的数据，需要确定期望长度
     * 5.期望长度大于拼接后的长度时中断数据处理，等待接收完完整数据包再处理。
     * 6.否则拆分出一个完整包，并按20字节对齐丢弃已处理的数据
     * 7.剩余数据递归处理
     *
     * @param address 发送者的地址
     * @param data    接收的最新数据
     */
    public boolean receiveData(String address, byte[] data) throws Exception {
        MyLogger.hlog().d("receiveData address:" + address + ", byte:" + UartUtil.bytesToString(data));
        // The check runs before lastReceiveTime is overwritten, so it measures the gap since the
        // previous chunk; an empty buffer skips it.
        if (dataBuffer.size() > 0 && isPacketTimeout()) {
            MyLogger.hlog().w("与上次数据包间隔超时，丢弃：" + UartUtil.bytesToString(dataBuffer.getAll()));
            dataBuffer.clear();
        }
        lastReceiveTime = System.currentTimeMillis();
        dataBuffer.append(data);
        parseBuffer(address, dataBuffer);
        return true;
    }

    /**
     * 获取期望长度
     *
     * @param packet 以数据头开头的数据
     * @return 第2~5字节（小端）表示的期望长度
     */
    private int getExpectedLength(byte[] packet) {
        // The length counts from the start of the header, because parseBuffer compares it with the
        // whole buffer: bytes 55 aa 1b 00 00 00 give 27.
        int length = BytesUtil.readIntLittleEndian(packet, 2, 4);
        MyLogger.hlog().i("receive data desired length:" + length);
        return length;
    }

    /**
     * 分发数据包
     *
     * @param address 发送者的地址
     * @param packet  完整的数据包
     */
    private void dispatchPacket(String address, byte[] packet) {
        if (bleSender == null) {
            bleSender = new BleMessageReceiver();
        }
        bleSender.onMessageReceived(bleMode, address, packet);
    }

    /**
     * 判断是否以0x55aa开头
     *
     * @param packet 数据
     * @return 是否以0x55aa开头
     */
    private boolean isHeadPresent(byte[] packet) {
        return isHeadAt(packet, 0);
    }

    /**
     * 判断是否从指定位置开始以0x55aa开头
     *
     * @param packet 数据
     * @param offset 指定位置
     * @return 指定位置是否为0x55aa
     */
    private boolean isHeadAt(byte[] packet, int offset) {
        if (packet != null && packet.length > 0) {
            // A header needs two bytes from offset, so the last index can never start one.
            if (offset >= packet.length - 1) {
                MyLogger.hlog().e("[isHead] offset导致数组越界, offset:" + offset + ",head:" + packet.length);
                return false;
            }
            int firstByte = packet[offset] & 0xff;
            int secondByte = packet[offset + 1] & 0xff;
            if (firstByte == 0x55 && secondByte == 0xaa) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析数据
     *
     * @param address 收到数据的address
     * @param buffer  缓存
     */
    private void parseBuffer(String address, DataBuffer buffer) {
        if (null != buffer && buffer.size() > 0) {
            // Six bytes cover the two header bytes and the four length bytes; a shorter buffer is
            // kept for the next chunk.
            if (buffer.size() >= 6) {
                byte[] _55aa = buffer.getAll();
                //没有数据头
                if (!isHeadPresent(_55aa)) {
                    // Drops everything before the first header found, e.g. 01 02 55 aa ...
                    // discards 2 bytes and leaves the header at index 0.
                    for (int i = 0; i < _55aa.length - 1; i++) {
                        if (isHeadAt(_55aa, i)) {
                            MyLogger.hlog().i("丢弃数据头之前的数据：" + UartUtil.bytesToString(buffer.copyHead(i)));
                            buffer.discardBytes(i);
                            break;
                        } else if (i == _55aa.length - 2) {
                            // With no header anywhere, a trailing 0x55 is kept as the possible
                            // first half of a header split across chunks; otherwise the whole
                            // buffer is dropped.
                            if (_55aa[i + 1] == 0x55) {
                                MyLogger.hlog().i("此数据包中没有数据头，但是最后一位为55，最后一位之前的全部丢弃");
                                buffer.discardBytes(_55aa.length - 1);
                            } else {
                                MyLogger.hlog().i("此数据包中没有数据头，全部丢弃");
                                buffer.discardBytes(_55aa.length);
                            }
                        }
                    }
                    // Re-parses the trimmed buffer, which stops at the size check once fewer than
                    // six bytes remain.
                    parseBuffer(address, buffer);
                } else {//有数据头
                    int length = getExpectedLength(_55aa);
                    // A length of zero or below, or one larger than what is buffered, falls to the
                    // waiting branch; then only the timeout in receiveData clears the buffer.
                    if (length > 0 && length <= buffer.size()) {
                        byte[] packet = buffer.copyHead(length);
                        MyLogger.hlog().i("拆分出一个完整包");
                        int packetSize;
                        // The consumed size is rounded up to a multiple of 20: length 27 discards
                        // 40 bytes, so a 45-byte buffer keeps 5; if the rounded size exceeds the
                        // buffer, discardBytes empties it.
                        int remainder = length % 20;
                        if (0 != remainder) {
                            packetSize = length / 20 + 1;
                        } else {
                            packetSize = length / 20;
                        }
                        buffer.discardBytes(packetSize * 20);
                        //分发数据包
                        dispatchPacket(address, packet);
                        parseBuffer(address, buffer);
                    } else {
                        MyLogger.hlog().i("期望长度：" + length + ",当前接收长度：" + buffer.size() + ",继续等待");
                    }
                }
            } else {
                MyLogger.hlog().i("当前数据包长度少于头数据长度，不处理");
            }
        }
    }

}
