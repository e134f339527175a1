package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;

/**
 * Time (countdown) reports of a clothes horse.
 */
public interface OnClotheShorseTimeReportListener {

    void onClotheShorseTimeReport(ClotheShorseCountdown clotheShorseCountdown);
}
