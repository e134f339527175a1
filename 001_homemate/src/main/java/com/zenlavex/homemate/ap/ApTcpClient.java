/*
 * Singleton TCP client that frames, encrypts and sends JSON to an AP device, and reassembles,
 * checks and decrypts its replies. connect() opens the channel, makes it non-blocking under a
 * Selector and starts ReadThread. The reader posts raw chunks to a main-Looper Handler, where
 * mergeData buffers them in remainData and cuts frames by their 16-bit length field. receiveData
 * then checks CRC32 and decrypts each frame before handing it to the listeners. A frame is a
 * 42-byte header followed by the encrypted body; close() stops the reader, closes the channel and
 * drops the singleton so getInstance() builds a new one.
 */
package com.zenlavex.homemate.ap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Set;

import org.apache.mina.util.ConcurrentHashSet;

public class ApTcpClient implements Handler.Callback {

    private static final String TAG = ApTcpClient.class.getSimpleName();

    /**头*/
    private static final String HEAD = "hd";
    /**头长度*/
    public static final int HEAD_LENGTH = 42;
    /*** socket 连接异常 */
    private static final int CONNECT_FAIL = 1;
    /*** 发送消息失败 */
    private static final int SEND_FAIL = 2;
    /*** 收到消息 */
    private static final int RECEIVE = 3;
    /*** socket 接收异常 */
    private static final int RECEIVE_ERROR = 4;

    /**
     * Concurrent set so listeners can be added or removed while the Handler iterates over them.
     */
    private Set<OnTcpClientListener> onTcpClientListeners = new ConcurrentHashSet<>();

    private SocketChannel socketChannel;
    private Selector selector;

    private Handler handler;
    private volatile boolean isStopReadThread = false;
    /**
     * Set only by a successful connect(); send() refuses to write while false, and connect() skips
     * reconnecting while true.
     */
    private boolean isConnected = false;
    private static ApTcpClient apTcpClient;

    //未处理完的数据
    private byte[] remainData;

    /**
     * 组合卡发送命令的方法（含校验的方法，加密的方法）
     *
     * @param strData 要发送的json数据
     * @return AP要的发送的数据格式
     */
    public static byte[] getSendMessage(String strData, String msgId) {
        // If UTF-8 encoding failed, the empty array is what gets encrypted.
        byte[] jsonBytes = new byte[0];
        try {
            jsonBytes = strData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        byte[] encryptData = ApUtil.encrypt(jsonBytes);
        if (encryptData == null) {
            Log.e(TAG, "getCommand()-jsonBytes is empty after encrypt.");
            return null;
        }
        // The CRC covers only the encrypted body, matching the check in receiveData.
        String crc32 = ApUtil.getCrc32(encryptData);
        // Total includes the header. Example: a 58-byte body gives 100, written as head[2]=0x00
        // and head[3]=0x64; only the low 16 bits are stored.
        int length = HEAD_LENGTH + encryptData.length;
        byte[] head = getHead(length, msgId, crc32, null);
        byte[] command = new byte[length];
        System.arraycopy(head, 0, command, 0, HEAD_LENGTH);
        System.arraycopy(encryptData, 0, command, HEAD_LENGTH, encryptData.length);
        return command;
    }

    /**
     * 组合AP要的发送的数据格式
     *
     * @param length 发送内容的长度
     * @param msgId  用于校验消息，硬件会原样返回
     * @param crc32  校验和，所有消息字节的crc32校验和
     * @param mac    设备mac
     * @return AP要的发送的数据格式(byte[])
     */
    private static byte[] getHead(int length, String msgId, String crc32, String mac) {
        byte[] head = new byte[HEAD_LENGTH];
        char[] headCharArray = HEAD.toCharArray();
        head[0] = (byte) headCharArray[0];
        head[1] = (byte) headCharArray[1];

        // Big-endian 16-bit length, read back by ApUtil.bytesToInt(data, 2).
        head[2] = (byte) (length >> 8 & 0xFF);
        head[3] = (byte) (length);

        // Only the first two chars of msgId are used, each cast to a byte; a shorter msgId throws
        // ArrayIndexOutOfBoundsException.
        char[] msgIdCharArray = msgId.toCharArray();
        head[4] = (byte) msgIdCharArray[0];
        head[5] = (byte) msgIdCharArray[1];

        // getCrc32 always yields 8 hex chars, so exactly 4 bytes land in positions 6-9.
        byte[] crcBytes = ApUtil.hexStringToBytes(crc32);
        System.arraycopy(crcBytes, 0, head, 6, crcBytes.length);

        String deviceMac = mac;
        // getSendMessage always passes null, so the mac field is 32 spaces filling bytes 10-41.
        if (TextUtils.isEmpty(mac)) {// 32个空格
            String emptyMac = "";
            for (int i = 0; i < 32; i++) {
                emptyMac += " ";
            }
            deviceMac = emptyMac;
        }
        byte[] macBytes = new byte[0];
        try {
            macBytes = deviceMac.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // A mac longer than 32 UTF-8 bytes does not fit in the header and arraycopy throws.
        System.arraycopy(macBytes, 0, head, 10, macBytes.length);
        return head;
    }

    private ApTcpClient() {
        // Bound to the main Looper, so failure callbacks and the whole receive path (mergeData,
        // receiveData, onReceive) run on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Lazy and unsynchronized; after close() the next call creates a new client with no listeners.
     */
    public static ApTcpClient getInstance() {
        if (apTcpClient == null) {
            apTcpClient = new ApTcpClient();
        }
        return apTcpClient;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CONNECT_FAIL:
                MyLogger.wulog().i("socket 连接异常");
                for (OnTcpClientListener listener : onTcpClientListeners) {
                    if (null != listener) {
                        listener.onConnectFail();
                    }
                }
                break;
            case SEND_FAIL:
                for (OnTcpClientListener listener : onTcpClientListeners) {
                    if (null != listener) {
                        listener.onSendFail();
                    }
                }
                break;
            case RECEIVE:
                if (msg.obj != null) {
                    byte[] readData = (byte[]) msg.obj;
                    mergeData(readData);
                }
                break;
            case RECEIVE_ERROR:
                MyLogger.wulog().i("处理socket接收异常");
                for (OnTcpClientListener listener : onTcpClientListeners) {
                    if (null != listener) {
                        listener.onReceiveError();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Socket连接
     *
     * @param ip   目标服务端地址
     * @param port 端口号
     */
    public boolean connect(final String ip, final int port) {
        if (isConnected) {
            MyLogger.wulog().i("已连接成功了，不需要重新连接");
            return true;
        }
        try {
            // Opening with an address connects in blocking mode, so this call blocks the caller
            // until the connect succeeds or fails.
            socketChannel = SocketChannel.open(new InetSocketAddress(ip, port));
            MyLogger.wulog().i("connect()-ip:" + ip);
            socketChannel.socket().setKeepAlive(true);
            // The channel must be non-blocking before it is registered with a Selector.
            socketChannel.configureBlocking(false);
            selector = Selector.open();
            socketChannel.register(selector, SelectionKey.OP_READ);
            isConnected = socketChannel.isConnected();

            //接收ap端发送的方法
            isStopReadThread = false;
            new Thread(new ReadThread()).start();
        } catch (AssertionError error) {
            MyLogger.wulog().e("捕获异常" + error.getMessage());
            connectFail();
        } catch (Exception e) {
            MyLogger.wulog().e("捕获异常" + e.getMessage());
//        当主机没连上wifi的时候创建socket，抛的异常是UnknownHostException，继承的是IOException
            connectFail();
        }
        return isConnected;
    }

    private void connectFail() {
        isConnected = false;
        handler.sendEmptyMessage(CONNECT_FAIL);
    }

    /**
     * 发送byte数组
     *
     * @param sendData
     */

    public void send(byte[] sendData) {
        if (isConnected) {
            try {
                remainData = new byte[0];
                socketChannel.write(ByteBuffer.wrap(sendData));
                byte[] address = socketChannel.socket().getInetAddress().getAddress();
                MyLogger.wulog().i("address:" + StringUtil.bytesToHexString(address));
                Log.d(TAG, "send()-sendData:" + ApUtil.bytesToHexString(sendData));
            } catch (Exception e) {
                // A closed channel marks the client disconnected and notifies disConnect;
                // SEND_FAIL is posted for every failure.
                if (e instanceof ClosedChannelException) {
                    isConnected = false;
                    disconnect();
                }
                e.printStackTrace();
                MyLogger.commLog().e(e);
                handler.sendEmptyMessage(SEND_FAIL);
            }
        } else {
            handler.sendEmptyMessage(SEND_FAIL);
        }
    }

    /**
     * listener.disConnect runs directly on the calling thread (sender or reader), not through the
     * Handler.
     */
    private void disconnect() {
        try {
            isConnected = false;
            if (socketChannel != null) {
                socketChannel.close();
            }
            if (selector != null) {
                selector.close();
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
        if (onTcpClientListeners != null) {
            for (OnTcpClientListener listener : onTcpClientListeners) {
                if (null != listener) {
                    listener.disConnect();
                }
            }
        }
    }

    public void close() {
        MyLogger.wulog().i("关闭socket");
        // The reader sees this flag on its next loop check; closing the selector and channel also
        // ends its wait.
        isStopReadThread = true;
        disconnect();
        apTcpClient = null;
    }

    /**
     * Called per received chunk and then recursively with null to drain any frames left in the
     * buffer.
     */
    private synchronized void mergeData(byte[] receiverData) {
        try {
            //合并数据
            if (receiverData == null) {
                //没有新数据，只处理剩余的数据
            } else if (remainData != null) {//如果remainData不是空，而且收到最新的消息数据，就把以前的数据和最新数据组合在一起
                byte[] currentData = new byte[remainData.length + receiverData.length];
                System.arraycopy(remainData, 0, currentData, 0, remainData.length);
                System.arraycopy(receiverData, 0, currentData, remainData.length, receiverData.length);
                remainData = currentData;
            } else {//如果原数据是空的 就把收到的数据当做剩余的数据
                remainData = receiverData;
            }

            if (remainData != null) {
                // Under 4 bytes the length field in bytes 2-3 is not complete yet, so the data
                // waits for more.
                if (remainData.length < 4) {//数组长度小于4，表示收到的数据一个int的长度都没有，不处理，留着下次
                    return;
                }
                //数据长度在第3，4个bytes
                int messageLength = ApUtil.bytesToInt(remainData, 2);
                // A frame is handed on only once all of its bytes have arrived; a shorter buffer
                // is kept as it is.
                if (remainData.length >= messageLength) {//现有数据大于或者等于intLength就处理
                    byte[] orders = Arrays.copyOfRange(remainData, 0, messageLength);
                    receiveData(orders);
                    //修改剩余的数据
                    remainData = Arrays.copyOfRange(remainData, messageLength, remainData.length);
                    //如果数据还是大于0则递归（可能有好几条信息堆在一起的情况）
                    mergeData(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private void receiveData(byte[] bytes) {

        //比对crc32
        String receiveCrc32 = ApUtil.bytesToHexString(bytes, 6, 4);
        byte[] orders = Arrays.copyOfRange(bytes, HEAD_LENGTH, bytes.length);//加密的json数据
        String crc32 = ApUtil.getCrc32(orders);
        if (receiveCrc32 != null && receiveCrc32.equalsIgnoreCase(crc32)) {
            //成功则解密
            byte[] jsonBytes = ApUtil.decrypt(orders);
            if (jsonBytes == null) {
                Log.e(TAG, "jsonBytes is null after decrypt.");
                return;
            }

            //发送消息执行抛出的方法
            String strData = null;
            try {
                strData = new String(jsonBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }


            if (strData != null) {
                MyLogger.wulog().i("after decrypt json" + strData.trim());
            }
            // strData is null if UTF-8 decoding failed; listeners are still called with it.
            for (OnTcpClientListener listener : onTcpClientListeners) {
                if (null != listener) {
                    listener.onReceive(strData);
                }
            }

        } else {
            // crc32校验失败
            Log.e(TAG, "receiveCrc isn't equal crc:" + crc32 + ", receiveCrc:" + receiveCrc32);
        }
    }

    public void addOnReceiveMessageListener(OnTcpClientListener onTcpClientListener) {
        // A listener already in the set is not added twice.
        if (!onTcpClientListeners.contains(onTcpClientListener)) {
            onTcpClientListeners.add(onTcpClientListener);
        }
    }

    public void removeOnReceiveMessageListener(OnTcpClientListener onTcpClientListener) {
        onTcpClientListeners.remove(onTcpClientListener);
    }

    public class ReadThread implements Runnable {

        @Override
        public void run() {
            try {
                // One 32 KB buffer is reused; each readable event drains the channel in chunks and
                // joins them in bout.
                ByteBuffer inBuffer = ByteBuffer.allocate(1024 * 32);
                //Selector负责查询多个Channel的IO事件
                while (selector.select() > 0 && !isStopReadThread) {
                    // 遍历每个有可用IO操作Channel对应的SelectionKey
                    for (SelectionKey sk : selector.selectedKeys()) {
                        if (sk.isReadable() && !isStopReadThread) {// 如果该SelectionKey对应的Channel中有可读的数据
                            SocketChannel sc = (SocketChannel) sk.channel();
                            sc.socket().setSoTimeout(0);
                            //保存读取到的数据，这样子最后串起来是一条完整的数据
                            ByteArrayOutputStream bout = new ByteArrayOutputStream();
                            int count = 0;
                            int total = 0;
                            inBuffer.clear();
                            // 读取数据，返回数据length
                            while ((count = sc.read(inBuffer)) > 0 && !isStopReadThread) {
                                inBuffer.flip();
                                byte[] bytes = new byte[count];
                                total = total + count;
                                inBuffer.get(bytes);
                                bout.write(bytes);
                            }

                            if (total > 0) {
                                byte[] readData = bout.toByteArray();
                                MyLogger.wulog().i("ReadThread-readData:" + ApUtil.bytesToHexString(readData));
                                Message msg = new Message();
                                msg.what = RECEIVE;
                                msg.obj = readData;
                                // Chunks are posted in read order, so mergeData sees bytes in
                                // stream order on the main thread.
                                handler.sendMessage(msg);
                            }

                            if (count < 0) {
                                // End of stream is raised as an exception after any data read has
                                // been posted, so the catch below closes and reports.
                                throw new EOFException();
                            }

                            sk.interestOps(SelectionKey.OP_READ);
                        }

                        // The Selector never clears its selected-key set itself, so each handled
                        // key is taken out.
                        selector.selectedKeys().remove(sk);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 关闭Socket连接
                close();
                handler.sendEmptyMessage(RECEIVE_ERROR);
            }
        }
    }


    /**
     * Callbacks for connection, send and receive outcomes; all but disConnect arrive through the
     * main-Looper Handler.
     */
    public interface OnTcpClientListener {
        void onConnectFail();

        void onSendFail();

        void onReceive(String message);

        void onReceiveError();

        void disConnect();
    }
}
