package com.zenlavex.homemate.model.gateway;

/**
 * Hub常量
 */
public class HubConstant {
    /**
     * Upgrade states of a hub. MulCheckHubUpgrade keeps polling while any hub reports UPGRADING.
     */
    public static class Upgrade {

        /**
         * 状态：升级中
         */
        public final static int UPGRADING = 0;

        /**
         * 状态：升级完成
         */
        public final static int FINISH = 1;
    }

    /**
     * 绑定状态
     * <p>0 --未绑定
     * <p>1 --已绑定,其他账号
     * <p>2 --已绑定,其他家庭
     * <p>3 --已绑定,未加入家庭
     * <p>4 --已绑定,是自己家的Hub
     * <p>5 --其他
     */
    public static class BindStatus {
        /**
         * The values 0 to 5 follow the list in the class comment.
         */
        public static final int NEW = 0;
        public static final int OTHER_ACCOUNT = 1;
        public static final int OTHER_FAMILY = 2;
        public static final int FAMILY_NOT_BOUND = 3;
        public static final int ADDED_BY_MYSELF = 4;
        public static final int OTHER = 5;
    }
}
