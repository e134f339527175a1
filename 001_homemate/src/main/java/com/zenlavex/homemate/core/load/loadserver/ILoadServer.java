/*
 * Declares how server table data is loaded, cancelled and checked for completion, and how
 * listeners for the load outcome are registered and removed.
 */
package com.zenlavex.homemate.core.load.loadserver;

import com.zenlavex.homemate.core.load.LoadParam;

/**
 * 加载服务器数据接口
 *
 */
public interface ILoadServer {

    /**
     * 加载服务器数据
     */
    void loadServer(LoadParam param);

    /**
     * 取消加载服务器数据
     */
    void cancelLoadServer();

    /**
     * 是否加载服务器数据完毕
     *
     * @return true-completed false-loading
     */
    boolean isLoadServerFinish();

    void setOnLoadServerListener(OnLoadServerListener listener);

    void removeLoadServerListener(OnLoadServerListener listener);

}
