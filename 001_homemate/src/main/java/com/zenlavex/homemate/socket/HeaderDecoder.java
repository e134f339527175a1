/*
 * Splits the cumulative TCP stream into packets, each starting with a fixed two-byte marker and a
 * length that covers the whole packet, header included. Whole packets go on to the next filter.
 * Bytes with a wrong marker or an impossible length are consumed and dropped. Partial packets stay
 * buffered until more data arrives.
 */
package com.zenlavex.homemate.socket;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * TCP接 收到的数据时，分割包头和包数据
 *
 */
public class HeaderDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in,
                               ProtocolDecoderOutput out) throws Exception {
        int actualLen = in.remaining();//可读数据的长度
        if (actualLen <= 4) {
            MyLogger.commLog().e("接收到的数据长度小于等于4,actualLen:" + actualLen);
            // 继续监听，直到数据长度大于4
            return false;
        }
        byte[] data = new byte[4];
        in.mark();//标记
        in.get(data);//读取包头数据
        // Peeks at the header without consuming it, so the later read of dataLen bytes starts at
        // the marker.
        in.reset();//重置
        String head = StringUtil.bytesToHexString(data, 0, 2);//获取两个字节表示的包头数据
        if (!"6864".equals(head)) {
            //包头数据不正确。
            byte[] errorData = new byte[actualLen];
            in.get(errorData);//读取数据后，不重置
            MyLogger.commLog().e("head is wrong[" + head + "]," + StringUtil.bytesToHexString(errorData));
            return true;
        }

        //包的数据区的数据长度
        int dataLen = StringUtil.byte2Int(data, 2);
        if (dataLen < data.length) {
            //包的长度值小于包头长度，数据不正确。
            byte[] errorData = new byte[actualLen];
            in.get(errorData);//读取数据后，不重置
            MyLogger.commLog().e("dataLen is wrong[" + dataLen + "]," + StringUtil.bytesToHexString(errorData));
            return true;
        }
        // Example: a length of 10 with 7 bytes buffered waits; with 12 buffered it emits 10 bytes
        // and decodes the other 2 on the next loop.
        if (dataLen > actualLen) {
            /**
             * 比较包的数据区的数据长度值与包的真实长度值。
             * 例如：接收到的包中，有表示数据区的数据长度只为10，但实际长度是小于10的。
             */
            // 数据不够，继续监听
            return false;
        }
        data = new byte[dataLen];
        in.get(data);
        /**
         * 将读取出来的包数据，Filter给到下一个Filter，重点：下一个Filter并不知道该数据的起始位置，if有多个Filter,都将接收到该数据
         */

        out.write(data);
        //判断是否还有未读取的字节，true：有，false：没有
        //再次执行是为了，区分分包和粘包的。
        if (in.remaining() > 0) {
            // Returning true makes the cumulative decoder loop over the bytes of a following
            // packet; returning false waits for more data.
            return true;
        }
        return false;
    }
}
