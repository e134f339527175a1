package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Family;

import java.util.List;

/**
 * 搜索家庭的监听转回
 */
public interface OnSearchFamilyListener{
        /**
         * 搜索到家庭
         * @param list
         */
        void onSearchedFamilies(List<Family> list);

        /**
         * 没有搜索到家庭
         * @param result 错误情况
         */
        void onSearchFail(int result);
    }
