package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

/**
 * Status reports of a clothes horse.
 */
public interface OnClotheShorseStatusReportListener {

    void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus);
}
