/*
 * Extra keys that MainActivity puts on intents sent to HPlayerActivity.
 */
package com.galnedex.bean;

public class IntentString {
    public static final String VIDEO_ID = "videoId";
    public static final String SERIES_NUM = "seriesNum";
    public static final String USER_ID ="userId";
}
