package com.zenlavex.homemate.model.gateway.upgrade;

/**
 * 多主机升级检查
 */
public interface IMulCheckHubUpgrade {

    /**
     * 检查家庭内主机是否需要升级
     *
     * @param familyId           家庭id
     * @param isCheckImmediately 是否立即检查
     */
    void checkUpgrade(String familyId, boolean isCheckImmediately);

    /**
     * 停止检查
     */
    void stopCheckUpgrade();
}
