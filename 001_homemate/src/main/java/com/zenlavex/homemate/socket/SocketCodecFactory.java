package com.zenlavex.homemate.socket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Mina编解码工厂：解码按包头切分完整的包（HeaderDecoder），编码原样写出MinaSocket.send给出的已组好的帧。
 */
public class SocketCodecFactory implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            IoBuffer buffer;
            if (message instanceof IoBuffer) {
                buffer = (IoBuffer) message;
            } else {
                buffer = IoBuffer.wrap((byte[]) message);
            }
            out.write(buffer);
        }
    };

    /**
     * HeaderDecoder keeps its partial data in the session, so one instance serves all sessions.
     */
    private final ProtocolDecoder decoder = new HeaderDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
