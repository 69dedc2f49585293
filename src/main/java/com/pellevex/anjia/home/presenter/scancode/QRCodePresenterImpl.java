/*
 * Routes a scanned QR string to one action according to its content. discernCode first checks
 * substrings, and payment and access-card codes go straight to the view. Any other code goes to
 * regexCode, which returns a status and stores the extracted payload in trueJsonData. discernCode
 * reads that field right after the call, so the two must run in that order on the same instance.
 * Coupon, add-car and paid-package requests go to the model with a listener that hides the
 * progress indicator before it passes success or the failure message to the view.
 */
package com.pellevex.anjia.home.presenter.scancode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.home.model.scancode.QRCodeModel;
import com.pellevex.anjia.home.model.scancode.QRCodeModelImpl;
import com.pellevex.anjia.home.view.QRCodeView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.CouponVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodePresenterImpl implements QRCodePresenter{

    private QRCodeView view;
    private QRCodeModel model;
    /**
     * Payload from the latest regexCode call: the text after the last '=' for device codes, or the
     * qrCodeIdentifier field of a JSON code. It keeps its earlier value when neither branch runs.
     */
    private String trueJsonData;

    public QRCodePresenterImpl(QRCodeView view)
    {
        this.view=view;
        this.model=new QRCodeModelImpl();
    }
    /**
     * 二维码识别
     * */
    @Override
    public void discernCode(String code) {
        // These substring checks run before the regex, so a code containing ScanCodeBusinessNum or
        // accessCardNum= never reaches regexCode.
        if(code!=null&&code.contains("ScanCodeBusinessNum")){
            view.goPay(code);
        }else if (code!=null&&code.contains("accessCardNum=")){
            // Limit -1 keeps trailing empty strings, so split[1] exists whenever the marker
            // occurs. For "x?accessCardNum=A12" carNum is "A12". If the marker appears twice, only
            // the text between the two markers is kept.
            String[] split = code.split("accessCardNum=", -1);
            String carNum=split[1];
            view.goAccessCardNum(carNum);
        }
        else{
            int status=regexCode(code);
            // The default branch, listed first, takes status 0 and also 4, since no case handles
            // 4.
            switch(status){
                default:
                    view.showMsg("无法识别的二维码");
                    break;
                case 1:
                    //赠送优惠券
                    goCoupon(new CouponVo(code,0));
                    break;
                case 2:
                    //添加车辆
                    JSONObject vo = JSON.parseObject(trueJsonData);
                    vo.put("other_user_name",view.getUserName());
                    goAddCar(vo);
                    break;
                case 3:
                    resolvePayQRCode(trueJsonData);
                    break;
            }
        }
    }
    /**
     * 正则表达式判断二维码的类型
     * */
    private int regexCode(String code) {
        if (StringUtils.hasLength(code)) {
            // The two lookaheads reject all-digit and all-letter strings, and matches() needs the
            // whole code to fit. So "ab12cd34" returns 1, while "12345678", "abcdefgh" and a
            // 7-character mix do not.
            String regex="(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{8,20}";
            //优惠券码：8到20位字母与数字混合
            Pattern mPattern = Pattern.compile(regex);
            Matcher m = mPattern.matcher(code);
            if (m.matches()) {
                //赠送优惠券
                return 1;
            }else if (code.contains("deviceCode")){
                //服务类型的二维码，取最后一个"="之后的设备码
                int index = code.lastIndexOf('=');
                // For "...deviceCode=D01" the payload is "D01". A code with no '=' gives index -1,
                // so substring(0) keeps the whole code.
                trueJsonData = code.substring(index + 1, code.length());
                return 3;
            }else{
                //车辆二维码
                try {
                    // A code that is not JSON throws JSONException, which is logged before falling
                    // through. JSON without a non-empty qrCodeIdentifier also falls through.
                    com.alibaba.fastjson.JSONObject testJsonToClass =
                            com.alibaba.fastjson.JSONObject.parseObject(code);
                    trueJsonData = testJsonToClass.getString("qrCodeIdentifier");
                    if (StringUtils.hasLength(trueJsonData)) {
                        return 2;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code.contains("ScanCodeBusinessNum")) {
                    return 4;
                }
            }
        }
        // 0 covers input rejected by hasLength and codes that match no rule.
        return 0;
    }
    /**
     * 赠送优惠券
     * */
    @Override
    public void goCoupon(CouponVo vo) {
        // Progress is shown before the request and hidden in both callbacks, so either outcome
        // clears it.
        view.showProgress();
        model.goCoupon(vo, new QRCodeModel.CouponListener() {
            @Override
            public void couponSuccess() {
                view.hideProgress();
                view.couponSuccess();
            }

            @Override
            public void couponFailure(String msg) {
                view.hideProgress();
                view.showMsg(msg);
            }
        });
    }
    /**
     * 添加车辆
     * */
    @Override
    public void goAddCar(JSONObject vo) {
        view.showProgress();
        model.goAddCar(vo, new QRCodeModel.AddCarListener() {
            @Override
            public void addCarSuccess() {
                view.hideProgress();
                view.addCarSuccess();
            }

            @Override
            public void addCarFailure(String msg) {
                view.hideProgress();
                view.showMsg(msg);
            }
        });
    }
    /**
     * 解析付费套餐二维码信息
     * */
    @Override
    public void resolvePayQRCode(String code) {
        view.showProgress();
        // The view's current user name is sent with the code; the three values returned on success
        // reach the view unchanged.
        model.resolvePayQRCode(code, view.getUserName(), new QRCodeModel.ResolvePayQRCodeListener() {
            @Override
            public void resolvePayQRCodeSuccess(String coinCountOnce, String orderNo, String businessAddress) {
                view.hideProgress();
                view.resolvePayQRCodeSuccess(coinCountOnce,orderNo,businessAddress);
            }

            @Override
            public void resolvePayQRCodeFailure(String msg) {
                view.hideProgress();
                view.showMsg(msg);
            }
        });
    }

}
