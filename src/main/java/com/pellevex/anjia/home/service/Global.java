/*
 * Process-wide mutable statics: local and server version numbers, both starting at 0, and a
 * download directory path.
 */
package com.pellevex.anjia.home.service;

public class Global {

    /**
     * 本地软件版本号
     * */
    public static int localVersion = 0;
    /**
     * 服务器软件版本号
     * */
    public static int serverVersion = 0;
    /**
     * 下载apk的路径
     * */
    public static String downloadDir = "app/download/";
}
