package com.zenlavex.homemate.model.control;

import com.zenlavex.homemate.bo.Command;

/**
 * 请求结束后回调其结果和发出的命令
 */
public interface IRequestCommandCallback {

    /**
     * @param result  请求结果
     * @param command 发出的命令
     */
    void onRequestCommand(int result, Command command);
}
