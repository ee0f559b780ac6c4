package com.veldenor.Util;

/**
 * Keys of the values SharedPreferenceController stores.
 */
public enum DataName {
    FOREX_DATA,
    GOLD_DATA,
    MOBILE_ADS,
    ADS_LOAD_ATTEMPT,
    QUOTES,
    HOME_DATA,
    DRAWER_DATA,
    FEATURED_YT,
    NIGHT_MODE
}
