/*
 * Runs the backend calls of the ECC-opening flow. Each method posts form parameters through xUtils
 * and reports results through a nested listener interface. getEccPrice and getUserCommunityInfo
 * both check the local BrakeStatus table for a bound plate before moving the listener on to the
 * price step, and redirect to an activity when the required binding is missing. makeEccOrder
 * creates an order and returns its trade number. getSendPackages fetches the gift packages that
 * OpenEccAdapter displays. Network failures are turned into messages for the user.
 */
package com.pellevex.anjia.openecc.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.openecc.dto.SendPackageDto;
import com.pellevex.anjia.openecc.dto.UserCommunityDto;
import com.pellevex.anjia.openecc.vo.OpenEccMoneyVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.wxapi.MD5;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpenEccModelImpl implements OpenEccModel{
    private static final String TAG = OpenEccModelImpl.class.getSimpleName();
    @Override
    public void getEccPrice(final EccModelListener eccModelListener) {
        OpenEccMoneyVo openEccMoneyVo = new OpenEccMoneyVo(3);
        RequestParams requestParams = HttpUtil.convertVo2Params(openEccMoneyVo,"https://admin.backend.example/Backstage/paymentRecord/ktEccMoney.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(StringUtils.hasLength(s)){
                    // The reply is JSON with a boolean "code" and a string "msg". A false code
                    // means msg holds an error code.
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    boolean code = jsonObject.getBoolean("code");
                    String msg = jsonObject.getString("msg");
                    if(!code){
                        // Each known error code shows its own message and then calls breakOpenEcc,
                        // except d315003, which calls restartLogin. Unknown codes get the same
                        // handling as d315005.
                        switch (msg) {
                            case "d315006":
                                eccModelListener.alertError("请求参数为空");
                                eccModelListener.breakOpenEcc();
                                break;
                            case "d315003": //退出重新登录
                                eccModelListener.alertError("该账号已在其他设备登录，请重新登录");
                                eccModelListener.restartLogin();
                                break;
                            case "d315004":
                                eccModelListener.alertError("找不到缴费信息");
                                eccModelListener.breakOpenEcc();
                                break;
                            case "d315002":
                                eccModelListener.alertError("该功能尚未开通");
                                eccModelListener.breakOpenEcc();
                                break;
                            case "d315005":
                                eccModelListener.alertError("活动已结束");
                                eccModelListener.breakOpenEcc();
                                break;
                            default:
                                eccModelListener.alertError("活动已结束");
                                eccModelListener.breakOpenEcc();
                                break;
                        }
                    }else{
                        try {
                            // A successful price reply still needs at least one locally stored
                            // plate. With none, the user is sent to add a car.
                            List<BrakeStatus> userCarList = AxdApplication.DB.selector(BrakeStatus.class).findAll();
                            if (userCarList == null || userCarList.size() <= 0) {
                                eccModelListener.alertError("您还没有绑定车牌，请绑定车牌");
                                eccModelListener.jumpActivity(AddCarNewActivity.class,"您还没有绑定车牌，请绑定车牌");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            eccModelListener.alertError("服务器发生错误，正在修复……");
                        }
                        // Runs for every true code, including after the redirect above or a failed
                        // database query, so the listener may receive both jumpActivity and
                        // setOpenEccMoney.
                        eccModelListener.setOpenEccMoney();
                    }
                }else{
                    // An empty body only shows an alert. It does not call breakOpenEcc the way
                    // onError does.
                    eccModelListener.alertError("服务器未返回消息");
                }
            }

            // Errors are logged, shown and end the flow; cancellation is ignored.
            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                eccModelListener.alertError("连接服务器失败,请稍候再试");
                eccModelListener.breakOpenEcc();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getUserCommunityInfo(final EccModelListener eccModelListener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.backend.example/Backstage/secUserComInfo/secUserComInfor.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(!StringUtils.hasLength(s)){
                    eccModelListener.alertError("调用小区接口服务器未返回信息");
                    return;
                }
                // The body maps directly onto UserCommunityDto. A community counts as bound only
                // with code "31400" and a name longer than two characters, e.g. a three-character
                // name passes and a two-character one does not.
                UserCommunityDto userCommunityDto = JSONObject.parseObject(s, UserCommunityDto.class);
                if(userCommunityDto !=null&& "31400".equals(userCommunityDto.getCode())&&StringUtils.hasLength(userCommunityDto.getCommunity_name())&&userCommunityDto.getCommunity_name().length()>2){
                    //绑定了小区
                    List<BrakeStatus> userCarList = null;
                    // A database error leaves the list null, which is handled the same as having
                    // no plates.
                    try {
                        userCarList = AxdApplication.DB.selector(BrakeStatus.class).findAll();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    if (userCarList != null && userCarList.size() > 0) {
                        // The price step starts only here, once both a community and a plate are
                        // present.
                        eccModelListener.setOpenEccMoney();
                    } else {
                        eccModelListener.alertError("您还没有绑定车牌，请绑定车牌");
                        eccModelListener.jumpActivity(AddCarNewActivity.class,"请绑定车牌");
                    }
                }else{
                    eccModelListener.alertError("您还没有绑定小区，请绑定小区");
                    // Users without a community are sent to cell selection before any plate check.
                    eccModelListener.jumpActivity(SelectCell2Activity.class,"请绑定小区");
                }
            }

            // Errors are shown and end the flow; cancellation is ignored.
            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                eccModelListener.alertError("连接服务器失败,请稍候再试");
                eccModelListener.breakOpenEcc();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void makeEccOrder(final MakeOrderListener makeOrderListener,String money,String type,String id) {
        // The order fields are added as body parameters on top of the params HttpUtil builds from
        // an empty BaseVo. money is sent as both totalFee and pricePer.
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://admin.backend.example/ECC/openECCOrder.jhtml");
        params.addBodyParameter("subject","开通ECC服务");
        params.addBodyParameter("paymentType",type);
        params.addBodyParameter("totalFee",money);
        params.addBodyParameter("eccPkgId",id);
        params.addBodyParameter("pricePer",money);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(!StringUtils.hasLength(s)){
                    makeOrderListener.onFailure("创建ECC订单时后台没有返回数据");
                }else{
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    // Code 200 means the order was created. outTradeNo is read from the extrDatas
                    // object and passed on with the server message.
                    if(baseDto.getCode()==200){
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        String outTradeNo = jsonObject.getString("outTradeNo");
                        makeOrderListener.onSuccess(outTradeNo,baseDto.getMsg());
                    }else{
                        makeOrderListener.onFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Either timeout exception type gets the connection message; any other error gets
                // the generic opening-failure message.
                if(throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException){
                    makeOrderListener.onFailure("连接服务器失败,请稍候再试");
                }else{
                    makeOrderListener.onFailure("开通ecc失败,请稍候再试");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getSendPackages(final GetSendPackageListener getSendPackageListener) {
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://admin.backend.example/ECC/getEccGiftPackages.jhtml");
        params.addBodyParameter("version","2.0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body is parsed twice: first as BaseDto for the code and message, then as raw
                // JSON to reach extrDatas.giftPackaes. That string is parsed into the package list
                // handed to the listener.
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                if(baseDto.getCode()==200){
                    JSONObject jsonObject = JSON.parseObject(s).getJSONObject("extrDatas");
                    String giftPackageList = jsonObject.getString("giftPackaes");
                    List<SendPackageDto> dtos = JSON.parseArray(giftPackageList, SendPackageDto.class);
                    getSendPackageListener.onSuccess(dtos);
                }else{
                    getSendPackageListener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Same timeout split as in makeEccOrder.
                if(throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException){
                    getSendPackageListener.onFailure("连接服务器失败,请稍候再试");
                }else{
                    getSendPackageListener.onFailure("获取ecc套餐失败,请稍候再试");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Results of getSendPackages: the parsed package list, or a message ready to show.
     */
    public interface GetSendPackageListener{
        void onSuccess(List<SendPackageDto> dtos);

        void onFailure(String msg);
    }

    /**
     * Results of makeEccOrder: the trade number with the server message, or a failure message.
     */
    public interface MakeOrderListener{
        public void onSuccess(String outTradeNo,String msg);
        public void onFailure(String msg);
    }

    /**
     * Callbacks for getEccPrice and getUserCommunityInfo. alertError usually comes paired with
     * another call, and jumpActivity receives the activity class to open plus a prompt.
     */
    public interface EccModelListener{
        public void setOpenEccMoney();
        public void alertError(String msg);
        public void jumpActivity(Class transferClass,String msg);
        public void restartLogin();
        public void breakOpenEcc();
    }

    private String genOutTradNo() {
        Random r = new Random();
        // Hashes the decimal string of the current millisecond time plus a random value from 0 to
        // 9999, e.g. 1000 plus 42 hashes the string "1042".
        return MD5.getMessageDigest(String.valueOf(System.currentTimeMillis()+r.nextInt(10000)).getBytes());
    }
}
