package com.pellevex.anjia.entranceguard.type;

/**
 * Declaration order fixes each constant's ordinal, BleEntrance being 0.
 */
public enum EntranceType {
    BleEntrance,//蓝牙门禁
    VisualEntrance,//可视门禁
    OnlineEntrance,//在线门禁
}
