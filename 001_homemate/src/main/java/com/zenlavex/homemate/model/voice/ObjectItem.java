package com.zenlavex.homemate.model.voice;

import java.io.Serializable;

/**
 * 语音对话结果中的一个对象项，由 {@link ObjectMessage} 持有
 */
public class ObjectItem implements Serializable {
}
