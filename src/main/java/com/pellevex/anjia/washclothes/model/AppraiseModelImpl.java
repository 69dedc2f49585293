/*
 * Submits a user review as a multipart POST built from an AppraiseVo and reports the outcome
 * through GetAppraiseListListener. Only when the review type is "CarBrighter" is each image in the
 * shared static Bimp.tempSelectBitmap list compressed, turned into a stream and attached under
 * filesImages. Other types send no images. Code 200 passes the server message to
 * getAppraiseSuccess, and other codes pass it to getAppraiseFailure.
 */
package com.pellevex.anjia.washclothes.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.vo.AppraiseVo;

import java.io.File;
import java.io.InputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppraiseModelImpl implements AppraiseModel {
    @Override
    public void getAPpraise(AppraiseVo vo, final GetAppraiseListListener listListener) {
        String url = "https://admin.home-service.example/review/user/addReview.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo,url);
        params.setMultipart(true);

        // The shared list is only read here; this method does not clear it, so the same selection
        // stays in Bimp after the call.
        if ("CarBrighter".equals(vo.getType())&&Bimp.tempSelectBitmap!=null&&Bimp.tempSelectBitmap.size()>0){
            for (ImageItem imageItem : Bimp.tempSelectBitmap) {
                Bitmap bm = Bimp.compressImage(imageItem.getBitmap());
                InputStream b = Bimp.Bitmap2IS(bm);
                // Each part is labelled image/jpeg and named after the last segment of the image
                // path; for example /sdcard/a/b.jpg gives b.jpg.
                params.addBodyParameter("filesImages",b,"image/jpeg",
                        new File(imageItem.getImagePath()).getName());
            }

        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if (baseDto.getCode()==200){
                    listListener.getAppraiseSuccess(baseDto.getMsg());
                }else{
                    listListener.getAppraiseFailure(baseDto.getMsg());
                }
            }

            // Network errors print the stack trace and are passed to getAppraiseFailure.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listListener.getAppraiseFailure("网络异常，请检查网络");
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
     * Success receives the server message; failure receives either the server message or the fixed
     * network-error text.
     */
    public interface GetAppraiseListListener{
        void getAppraiseSuccess(String s);
        void getAppraiseFailure(String failureType);
    }
}
