package com.zenlavex.homemate.core.load.loadhub;

/**
 * 数据加载接口
 */
public interface ILoad {
    /**
     * 加载数据
     */
    void load(String uid);

    /**
     * 该userId数据是否正在读取
     * @param uid 用户id
     * @return true-正在读取 false-没有读取
     */
    boolean isLoading(String uid);

    /**
     * 取消该userId的数据读取
     * @param uid userId
     */
    void cancelLoad(String uid);

    /**
     * 取消所有读取
     */
    void cancel();

    /**
     * userId表是否读取完成
     * @param uid userId
     * @param tableName tableName
     * @return
     */
    boolean isTableLoadFinish(String uid, String tableName);

    /** userId表的所有表是否读取完成
     * @param uid
     * @return
     */
    boolean isLoadFinish(String uid);

    /**
     * OnMultiLoadListener
     * @param listener
     */
    void setOnMultiLoadListener(OnMultiLoadListener listener);

    /**
     * 读取超时
     * @param uid userId
     */
    void onLoadTimeout(String uid);
}
