/*
 * Holds the server endpoint strings the app requests, each built by joining a shared base address
 * with a path. Several end in a query key such as videoId or phonecode, so the caller appends the
 * value.
 */
package com.galnedex.net;

import java.io.BufferedReader;
import java.io.PrintWriter;

public class RequestHelp {
	public static String http = "http://www.app-service.example:8088/";
	/**
	 * Derived strings are concatenated once when the class initializes, so reassigning http later
	 * does not change login, url or the other derived strings.
	 */
	public static String login = http+"qmws/m/login?isfromhome=0";
	 public static String UNLOGIN = http+"qmws/m/home";
	 public static String url = http + "qmws/m/home?phonecode=";
	public static final String GET_LAST_VERSION = http+"qmws/api/checkVersion";// 获取最新版本号
	public static final String TO_VIDEO_INFO = http+"qmws/m/source/toVideoInfo?videoId=";
	public static final String VIDEO_URL = http + "qmws/m/source/play?videoId=";
	// 是否收藏了
	public static final String IS_COLLECTED = http
			+ "qmws/m/favorites/collect?videoId=";
	public static final String SET_DOWNLOAD_TIMES = http
			+ "qmws/api/setDownloadTimes";// 设置下载次数
	
	public static String HTTP_HEAD = "http://192.168.1.9:8080";
	public static String PATH = HTTP_HEAD+"/qmws/m/a/collection?userId=1001";
 
	public StringBuffer resultBuff = null;
	PrintWriter printWriter = null;
	BufferedReader bufferedReader = null; 

}
