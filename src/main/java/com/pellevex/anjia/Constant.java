/*
 * Process-wide mutable static fields that hold login flags, current selections and configuration
 * supplied by the server. Nothing here is saved: each value goes back to its default (false, 0,
 * null or the initial empty string) when the process restarts. The fields are read and written
 * without synchronization.
 */
package com.pellevex.anjia;

import android.widget.ImageView;

import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.entranceguard.dto.PaySuccessDto;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;

import java.util.Date;
import java.util.List;

/**
 * 全局常量与运行时状态。服务器地址、支付配置等在运行时从服务器取得后填入。
 */
public class Constant {

    /** 是否已登录 */
    public static boolean isLogin = false;
    /** 开门计时起点（毫秒） */
    public static long TIME;
    /** 首页底部设备栏在窗口中的位置 */
    public static int[] bottomDeviceLocation = new int[2];
    /** 首页当前小区 */
    public static GetCommunitiesDto.PropertyCommunityListBean communityListBean;
    /** 选择的小区 */
    public static CommunitiesDto communityDto;
    /** 生活缴费当前小区 */
    public static LifePayCommunityDto currentCommunity;
    /** 生活缴费当前房间 */
    public static PropertyRoomDto currentRoomDto;
    /** 刚绑定的房间号 */
    public static String roomNumber;
    /**
     * Starts as false, like every boolean here that has no initializer, until code sets it.
     */
    public static boolean isHaveRoom;
    /** 手机与服务器的时间差（毫秒） */
    public static long currentUTC8Time;
    /** 违章下单后返回查询页时关闭结果 */
    public static boolean CONTROL_RESULT;
    /** 服务器当前时间 */
    public static Date SERVICE_CURRENT_TIME;
    /** 洗车方式 */
    public static int washing_way;
    /** 语音文件缓存目录 */
    public static String VOICE_CACHE_PATH = "voice/";
    public static boolean isNeedRefresh;
    public static boolean IS_FIRST_RESIDENTS_SUCCESS;
    /** 当前所在的主页签 */
    public static String NOWPAGE = "";
    /** 状态栏模式（StatusBarUtil 的结果） */
    public static int ANDROID_SYSTEM_VERSION;
    public static boolean CAN_DRAW;
    /** 百度地理编码 ak */
    public static String baiduGeoAk = "";
    /** B2B 服务器地址 */
    public static String AXD_B2B_SERVER = "";
    /** 门禁设备列表 */
    public static List<AllBottomPopDtos> allSortDtos;
    /** 支付成功页地址 */
    public static String WEBVIE_WURL = "";
    /** 新手指引 */
    public static ImageView bieGuideIv;
    public static int bieGuidePosition;
    public static boolean VIDEO_FULL;
    /** 商家支付成功信息 */
    public static PaySuccessDto PAYSUCCESSDTO;

    /**
     * This nested class is not Android's SharedPreferences. IS_LOCATION lives only in memory and
     * resets to false with the process.
     */
    public static class SharedPreferences {
        /** 是否已定位选择小区 */
        public static boolean IS_LOCATION;
    }

    /** 微信配置，支付前从服务器取得 */
    public static class WxCofig {
        public static String APP_ID = "";
        public static String API_KEY = "";
        public static String MCH_ID = "";
        public static boolean IS_WX_LOGIN;
        public static boolean IS_WX_SHARE;
    }

    /** 服务器地址，启动后从服务器取得 */
    public static class Gateway {
        /** 文件、图片地址 */
        public static String FirlUrl = "";
        /** 广告图片地址 */
        public static String AdImgUrl = "";
        /** 智能锁服务地址 */
        public static String smartLockRootUrl = "";
        /** 商城服务地址 */
        public static String AXD_SHOOPING_SERVER = "";
    }

    /** 支付宝配置，支付前从服务器取得 */
    public static class AlipayConfig {
        public static String partner = "";
        public static String seller = "";
        public static String rsaPrivate = "";
        public static String rsaPublic = "";
    }

    /**
     * width and height are 0 until code assigns them, so reading them earlier gives zero
     * dimensions.
     */
    public static class AxdParameter {
        public static int width;
        public static int height;
        public static boolean newMessageFlag;
    }
}
