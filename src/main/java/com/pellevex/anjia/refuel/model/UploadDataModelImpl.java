/*
 * Builds one multipart POST that carries the ID-card photos, the driving photos of each item and a
 * comma-joined list of licence plates, then reports the server's answer to an UploadDataListener.
 * Each image is compressed and streamed as a JPEG part named after its source file. The response
 * is parsed as a BaseDto: code 200 becomes a success with the server message, while an empty body,
 * any other code or a transport error becomes a failure with the server message or a localized
 * string.
 */
package com.pellevex.anjia.refuel.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.UpdateItemDto;
import com.pellevex.anjia.refuel.vo.UploadDataVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.selectphoto.Bimp;

import java.io.File;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadDataModelImpl implements UploadDataModel {

    @Override
    public void uploadData(UploadDataVo vo, final UploadDataListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://gateway.example/gas/userGas/uploadData.jhtml");
        // Multipart is needed because the body carries binary image streams next to the fields
        // copied from the vo.
        params.setMultipart(true);
        // getIdImage() is dereferenced without a check, so the vo must carry an ID image item; its
        // left and right sides are each optional.
        UpdateItemDto idImg = vo.getIdImage();
        if (idImg.getLeft() != null){
            InputStream left = Bimp.Bitmap2IS(Bimp.compressImage(idImg.getLeft().getBitmap()));
            // Both ID sides use the same part name, so the server receives them as repeated parts
            // in left-then-right order.
            params.addBodyParameter("filesIDcardPhoto", left, "image/jpeg",
                    new File(idImg.getLeft().getImagePath()).getName());
        }
        if (idImg.getRight() != null){
            InputStream right = Bimp.Bitmap2IS(Bimp.compressImage(idImg.getRight().getBitmap()));
            params.addBodyParameter("filesIDcardPhoto", right, "image/jpeg",
                    new File(idImg.getRight().getImagePath()).getName());
        }
        List<UpdateItemDto> uploadDtos = vo.getUploadData();
        StringBuffer sb = new StringBuffer();
        // For each item, the driving photos are added under one shared part name in list order,
        // and the licences are collected in sb.
        for (int i = 0; i < uploadDtos.size(); i++){
            UpdateItemDto dto = uploadDtos.get(i);
            if (dto.getLeft() != null){
                InputStream drivingLeft = Bimp.Bitmap2IS(Bimp.compressImage(dto.getLeft().getBitmap()));
                params.addBodyParameter("filesDrivingPhoto", drivingLeft, "image/jpeg",
                        new File(dto.getLeft().getImagePath()).getName());
            }
            if (dto.getRight() != null){
                InputStream drivingRight = Bimp.Bitmap2IS(Bimp.compressImage(dto.getRight().getBitmap()));
                params.addBodyParameter("filesDrivingPhoto", drivingRight, "image/jpeg",
                        new File(dto.getRight().getImagePath()).getName());
            }
            // Items with an empty licence are skipped, and the field is written only when the last
            // item has a licence. For licences A, (empty), C the value is "A,C". For A, B, (empty)
            // no licensePlateNumber field is added.
            if (!TextUtils.isEmpty(dto.getLicence())){
                if (i == uploadDtos.size() - 1){
                    sb.append(dto.getLicence());
                    String singleLicence = sb.toString();
                    LogUtil.e(singleLicence);
                    params.addBodyParameter("licensePlateNumber", sb.toString());
                }else {
                    sb.append(dto.getLicence() + ",");
                }
            }
        }
        // Resources are fetched before the request so the callbacks can turn errors into localized
        // messages.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    listener.uploadDataFailure(res.getString(R.string.req_failure));
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()) {
                        case 200:
                            listener.uploadDataSuccess(baseDto.getMsg());
                            break;
                        default:
                            listener.uploadDataFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unresolved hosts get their own messages. Every other error falls
                // back to the generic failure string.
                if (ex instanceof SocketTimeoutException) {
                    listener.uploadDataFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.uploadDataFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.uploadDataFailure(res.getString(R.string.req_failure));
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
