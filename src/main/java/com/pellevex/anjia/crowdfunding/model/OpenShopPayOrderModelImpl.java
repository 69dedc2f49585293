/*
 * Handles the paid shop-opening flow against the crowdfunding server: create an order, look up an
 * unpaid one, pay it, check availability before checkout, and cancel it. All five methods follow
 * the same pattern. The VO's fields are posted as form parameters to a fixed endpoint, and an
 * empty body is reported through showError. Otherwise the JSON is parsed into a DTO whose code
 * picks one listener method. Code 0 means success; a few specific negative codes are routed to
 * dedicated callbacks instead of showError. Every callback leaves onCancelled and onFinished
 * empty, so a cancelled request produces no listener call.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.crowdfunding.dto.CancelShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.OpenShopPayOrderDto;
import com.pellevex.anjia.crowdfunding.dto.PayShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.crowdfunding.vo.CancelOrderVo;
import com.pellevex.anjia.crowdfunding.vo.CrowdfundingInfoVo;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;
import com.pellevex.anjia.crowdfunding.vo.PaymentOrderVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付购买开店资格的订单ModelImpl层
 */
public class OpenShopPayOrderModelImpl implements OpenShopPayOrderModel {


    /**
     * 请求创建开店和支付订单并获取订单信息的接口回调
     * @param openShopInformationVo
     * @param listener
     */
    @Override
    public void createShopPayOrder(final OpenShopInformationVo openShopInformationVo,final OnOpenShopPayOrderListener listener) {
        // The VO parameter is final because the success callback reads its project id later, when
        // code -5110 comes back.
        String url = "https://server.example/crowdfund/reqShopApply.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(openShopInformationVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                 if(!StringUtils.hasLength(result)){
                    listener.showError("服务器未返回数据");
                }else{
                    OpenShopPayOrderDto openShopPayOrderDto = JSONObject.parseObject(result,OpenShopPayOrderDto.class);
                    if(openShopPayOrderDto.getCode() != 0){
                        // For -5110, the listener gets two calls in order: showError with the
                        // server msg, then onShopOrderExisted. The argument passed to
                        // onShopOrderExisted is the request's project id, not the message.
                        if(openShopPayOrderDto.getCode()==-5110){
                            listener.showError(openShopPayOrderDto.getMsg());
                            listener.onShopOrderExisted(openShopInformationVo.getProject_id());
                        } else if (openShopPayOrderDto.getCode() == -5011) {
                            listener.onShopAlreadyFull();
                        } else {
                            listener.showError(openShopPayOrderDto.getMsg());
                        }
                    }else{
                        OpenShopPayOrderDto.ExtrDatas ext = openShopPayOrderDto.getExtrDatas();
                        // Even with code 0, missing extra data is treated as failure, so
                        // onCreateShopOrderSuccess never receives null.
                        if(ext == null){
                            listener.showError("获取订单信息失败");
                        }else{
                            listener.onCreateShopOrderSuccess(ext);
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors show the exception's toString() text.
                listener.showError(ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请求未支付订单接口回调
     * @param crowdfundingInfoVo
     * @param listener
     */
    @Override
    public void reqUnpaidOrder(CrowdfundingInfoVo crowdfundingInfoVo, final OnReqUnpaidShopOrderListener listener) {
        // Posts the CrowdfundingInfoVo fields to look up an existing unpaid shop order for the
        // user.
        String address = "https://server.example/crowdfund/repPaymentOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(crowdfundingInfoVo, address);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    listener.showError("服务器未返回数据");
                } else {
                    ReqUnpaidOpenShopOrderDto reqUnpaidOpenShopOrderDto = JSONObject.parseObject(result, ReqUnpaidOpenShopOrderDto.class);
                    // There are three outcomes. Code 0 with extra data calls
                    // onReqUnpaidOrderSuccess, while code 0 without extra data calls showError.
                    // Code -5055 calls onNoUnpaidOrder, which is an ordinary result rather than an
                    // error. Any other code shows the server msg.
                    if (reqUnpaidOpenShopOrderDto.getCode() == 0) {
                        ReqUnpaidOpenShopOrderDto.ExtrDatas extrDatas = reqUnpaidOpenShopOrderDto.getExtrDatas();
                        if(extrDatas == null){
                            listener.showError("未成功获取到未支付订单信息");
                        }else{
                            listener.onReqUnpaidOrderSuccess(extrDatas);
                        }
                    } else if(reqUnpaidOpenShopOrderDto.getCode() == -5055){
                        listener.onNoUnpaidOrder();
                    }else{
                        listener.showError(reqUnpaidOpenShopOrderDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.showError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void payShopOrder(PaymentOrderVo paymentOrderVo, final OnPayShopOrderListener listener) {
        // Posts the payment VO to the payment endpoint. The reply shares PayShopOrderDto with
        // verifyShopOrderStatus, which uses the same endpoint.
        String url = "https://server.example/crowdfund/paymentOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(paymentOrderVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    listener.showError("服务器未返回数据");
                } else {
                    PayShopOrderDto payShopOrderDto = JSONObject.parseObject(result, PayShopOrderDto.class);
                    if (payShopOrderDto.getCode() == 0) {
                        // Unlike createShopPayOrder, the extra data is forwarded as returned
                        // without a null check, so the listener must accept a null argument.
                        listener.onPayShopOrderSuccess(payShopOrderDto.getExtrDatas());
                    } else if (payShopOrderDto.getCode() == -5011) {
                        // Code -5011 goes to onShopAlreadyFull without showing the server msg.
                        // Every other non-zero code shows it.
                        listener.onShopAlreadyFull();
                    } else {
                        listener.showError(payShopOrderDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.showError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 验证开店状态，
     * @param paymentOrderVo
     */
    @Override
    public void verifyShopOrderStatus(PaymentOrderVo paymentOrderVo, final OnVerifyShopStatusListener listener) {
        // Uses the same endpoint, request VO type and reply DTO as payShopOrder. The listener is
        // told only whether the shop is available (code 0) or full (code -5011), and the reply's
        // extra data is discarded.
        String url = "https://server.example/crowdfund/paymentOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(paymentOrderVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    listener.showError("服务器未返回数据");
                } else {
                    PayShopOrderDto payShopOrderDto = JSONObject.parseObject(result, PayShopOrderDto.class);
                    if (payShopOrderDto.getCode() == 0) {
                        listener.onShopAvailable();
                    } else if (payShopOrderDto.getCode() == -5011) {
                        listener.onShopAlreadyFull();
                    } else {
                        listener.showError(payShopOrderDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.showError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 取消未付款订单
     * @param cancelOrderVo
     */
    @Override
    public void cancelShopOrder(CancelOrderVo cancelOrderVo, final OnCancelOrderListener listener) {
        // Posts the CancelOrderVo fields to cancel an unpaid order. Code 0 passes the reply's
        // extra data to onCancelSuccess, and any other code shows the server msg.
        String url = "https://server.example/crowdfund/cancelOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(cancelOrderVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    listener.showError("服务器未返回数据");
                } else {
                    CancelShopOrderDto cancelShopOrderDto = JSONObject.parseObject(result, CancelShopOrderDto.class);
                    if(cancelShopOrderDto.getCode() == 0){
                        listener.onCancelSuccess(cancelShopOrderDto.getExtrDatas());
                    }else{
                        listener.showError(cancelShopOrderDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other four methods, a transport error is reported with the same fixed
                // text as an empty reply, and the exception itself is not passed on.
                listener.showError("服务器未返回数据");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 创建开店订单的接口回调
     */
    public interface OnOpenShopPayOrderListener {
        /**
         * Callbacks for createShopPayOrder. On code -5110, showError and onShopOrderExisted are
         * both called, in that order.
         */
        void showError(String msg);

        void onCreateShopOrderSuccess(OpenShopPayOrderDto.ExtrDatas extrDatas);

        /**
         * Despite the parameter name, the value passed here is the project id taken from the
         * request VO.
         */
        void onShopOrderExisted(String msg);

        void onShopAlreadyFull();
    }

    /**
     * 请求未支付开店订单的接口回调
     */
    public interface OnReqUnpaidShopOrderListener {
        void showError(String msg);

        /**
         * The user has no unpaid opening order
         */
        void onNoUnpaidOrder();

        /**
         * Successfully request to an unpaid open order
         * @param extrDatas
         */
        void onReqUnpaidOrderSuccess(ReqUnpaidOpenShopOrderDto.ExtrDatas extrDatas);
    }

    /**
     * Callbacks for payShopOrder. Success receives the reply's extra data, which may be null.
     */
    public interface OnPayShopOrderListener {
        void showError(String msg);

        void onPayShopOrderSuccess(PayShopOrderDto.ExtrDatas extrDatas);

        void onShopAlreadyFull();
    }

    /**
     * Callbacks for verifyShopOrderStatus. Neither onShopAvailable nor onShopAlreadyFull carries
     * reply data.
     */
    public interface OnVerifyShopStatusListener{
        void showError(String msg);

        void onShopAvailable();

        void onShopAlreadyFull();
    }

    /**
     * Callbacks for cancelShopOrder. Both transport errors and empty replies arrive at showError
     * with the same fixed text.
     */
    public interface OnCancelOrderListener{
        void showError(String msg);

        void onCancelSuccess(CancelShopOrderDto.ExtrDatas extrDatas);
    }
}
