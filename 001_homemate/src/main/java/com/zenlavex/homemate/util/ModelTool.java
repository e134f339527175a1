/*
 * Holds fixed lists of model identifier strings and answers membership checks against them. Each
 * getter builds a fresh ArrayList on every call, and each isSupport method first rejects an empty
 * model through StringUtil.isEmpty and then does a linear contains lookup on that list.
 */
package com.zenlavex.homemate.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备型号通用类
 */
public class ModelTool {

    /**
     * 支持sdtc模式的设备型号
     */
    public static List<String> getSupportSDTCModels() {
        // A new list is built per call, so a caller that adds or removes entries changes only its
        // own copy; the SLMR list below repeats these four identifiers and adds two more.
        List<String> supportSdtcModels = new ArrayList<String>();
        supportSdtcModels.add("5ada958e51094db480eb2fa52964cdd0");
        supportSdtcModels.add("5f92953cb8414fc59de51d269443d0a9");
        supportSdtcModels.add("8dc51527d99547a1a0fb5fed993ca01d");
        supportSdtcModels.add("c8daea86aa9c415aa524365775b1218c");
        return supportSdtcModels;
    }

    /**
     * 是否支持sdtc
     *
     * @param model 设备型号
     * @return true-支持，false-不支持
     */
    public static boolean isSupportSDTC(String model) {
        // When StringUtil.isEmpty reports the model empty, the list is never built and the answer
        // is false.
        if (StringUtil.isEmpty(model)) {
            return false;
        }
        // contains compares with String.equals, so matching is exact and case-sensitive; an
        // uppercased form of a listed identifier returns false.
        return getSupportSDTCModels().contains(model);
    }

    /**
     * 支持slmr的设备型号
     */
    public static List<String> getSupportSLMR() {
        List<String> supportSlmrModels = new ArrayList<String>();
        supportSlmrModels.add("5ada958e51094db480eb2fa52964cdd0");
        supportSlmrModels.add("5f92953cb8414fc59de51d269443d0a9");
        supportSlmrModels.add("8dc51527d99547a1a0fb5fed993ca01d");
        supportSlmrModels.add("c8daea86aa9c415aa524365775b1218c");
        supportSlmrModels.add("d87f64b6918e40b79055e9d0fce26005");
        supportSlmrModels.add("c3671040423c4cc18b9360b5ee50e633");
        return supportSlmrModels;
    }

    /**
     * Same pattern as isSupportSDTC against the six-entry list, so every model accepted by
     * isSupportSDTC is accepted here too.
     */
    public static boolean isSupportSLMR(String model) {
        if (StringUtil.isEmpty(model)) {
            return false;
        }
        return getSupportSLMR().contains(model);
    }

    /**
     * 只支持反向的设备型号
     */
    public static List<String> getSupportReverseOnly() {
        // None of these five identifiers appear in the SDTC or SLMR lists.
        List<String> supportReverseModels = new ArrayList<String>();
        supportReverseModels.add("4b8344b2291d4fb8a335c80887a31974");
        supportReverseModels.add("ab14dd765de54f199d40221d3d4a1dcd");
        supportReverseModels.add("a9241f3104c1422b82c7ad2cbd5d6fe0");
        supportReverseModels.add("e04b8c08ed8942ec9949a2b67a0da1ef");
        supportReverseModels.add("093199ff04984948b4c78167c8e7f47e");
        return supportReverseModels;
    }

    public static boolean isSupportReverseOnly(String model) {
        if (StringUtil.isEmpty(model)) {
            return false;
        }
        return getSupportReverseOnly().contains(model);
    }
}
