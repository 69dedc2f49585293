/*
 * Submits an insurance application as a multipart post. It carries the vo fields, a fixed version
 * value and the first picture in the shared Bimp.tempSelectBitmap list as a compressed JPEG. The
 * picture is a precondition: with no selected bitmap the listener fails at once and no request is
 * sent. On a 200 reply the shared selection is cleared and two extra-data fields go to the success
 * callback. Any other code, or a transport error, goes to reqApplicationFailure.
 */
package com.pellevex.anjia.home.model.insurance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.vo.InsuranceVo;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InsuranceModelImpl implements InsuranceModel {
    private static final String TAG = "InsuranceModelImpl";

    @Override
    public void reqApplication(InsuranceVo vo, final ReqApplicationListener listener) {
        final String url = "https://admin.service.example/carinsurance/order/reqApplication.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        // Multipart is needed because the image is added below as a stream part with its own
        // content type and file name.
        params.setMultipart(true);
        params.addBodyParameter("version","1.0");
        // Only index 0 is sent. The bytes come from the compressed bitmap, and the part's file
        // name comes from the last segment of the stored image path.
        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size()>0){
            params.addBodyParameter("filesdrivinglicensePic",
                    Bimp.Bitmap2IS(Bimp.compressImage(Bimp.tempSelectBitmap.get(0).getBitmap())),"image/jpeg",
                    new File(Bimp.tempSelectBitmap.get(0).getImagePath()).getName());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d("onSuccess: " + result);
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    if (dto.getCode() == 200) {
                        // Clearing happens only after a 200, so after a failed submission the
                        // picture is still selected.
                        Bimp.tempSelectBitmap.clear();
                        JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
                        // The two success arguments are the loginName and responseTime values read
                        // from the extra data, in that order.
                        listener.reqApplicationSuccess(jsonObject.getString("loginName"),jsonObject.getString("responseTime"));
                    } else {
                        listener.reqApplicationFailure(dto.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    listener.reqApplicationFailure("连接服务器失败,请稍后再试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            listener.reqApplicationFailure("请上传行驶证图片");
        }
    }
}
