package com.heytap.msp.sdk.base.interfaces;

import com.heytap.msp.bean.StatisticsInfo;

/** Stand-in for the client SDK's statistics sink of one call. */
public interface IMspStatistics {
    void onStatistics(StatisticsInfo info);
}
