/*
 * Holds the LAN scan command and turns each box's reply into a Module; gernerateEchoText labels
 * log lines by response type.
 */
package com.pellevex.anjia.wifilock.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pellevex.anjia.wifilock.model.Module;

/**
 * WiFi透传模块（盒子）的命令与应答工具。
 * 局域网扫描时广播 CMD_SCAN_MODULES，模块应答 "IP,MAC,模块型号"。
 */
public class Utils {
    /**
     * 透传通道的应答
     */
    public static final int RESPONSE_TTS = 1;
    private static final String CMD_SCAN_MODULES = "HF-A11ASSISTHREAD";

    /**
     * Returns the fixed command; the context argument is not read.
     */
    public static String getCMDScanModules(Context context) {
        return CMD_SCAN_MODULES;
    }

    /**
     * "192.168.1.10,ACCF23000001,HF-LPB100" 解析为一个模块；格式不对时返回null。
     */
    public static Module decodeBroadcast2Module(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        String[] items = response.trim().split(",");
        if (items.length < 2 || TextUtils.isEmpty(items[0]) || TextUtils.isEmpty(items[1])) {
            return null;
        }
        Module module = new Module();
        module.setIp(items[0]);
        module.setMac(items[1]);
        if (items.length > 2) {
            module.setModuleID(items[2]);
        }
        return module;
    }

    /**
     * 生成日志中显示的应答文字，保留应答原文。
     */
    public static String gernerateEchoText(int type, String text) {
        // Type 1 with "+ok" gives "[透传] +ok"; any other type gets the "[AT] " prefix.
        return (type == RESPONSE_TTS ? "[透传] " : "[AT] ") + text;
    }
}
