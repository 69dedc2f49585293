/*
 * Posts a vehicle's plate, frame and engine numbers to the licence-plate verification endpoint
 * through xUtils and reports the outcome to an OnCertificateListener. The JSON reply is parsed
 * into BaseDto. The listener's success method fires on code 0, and its failure method gets the
 * server message for any other code. A transport error yields a fixed network-error message.
 */
package com.pellevex.anjia.home.model.carnumbercertificate;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CertificateModelImpl implements CertificateModel{

    public CertificateModelImpl(){

    }

    @Override
    public void carNumberCertificate(final OnCertificateListener listener, String carNum, String carFrame, String engineNumber){
        BaseVo baseVo=new BaseVo();
        // The three fields go under the server's names carnumber, carcode and engineNumber, after
        // whatever HttpUtil derives from a new BaseVo.
        RequestParams entity = HttpUtil.convertVo2Params(baseVo,
                "https://service.example/PellevexBackstage/licensePlateVerification/licensePlateVerification.jhtml");
        entity.addBodyParameter("carnumber",carNum);
        entity.addBodyParameter("carcode",carFrame);
        entity.addBodyParameter("engineNumber",engineNumber);
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                 BaseDto data = JSON.parseObject(result, BaseDto.class);
                 // Success here is code 0, not the 200 used by the express and guidance endpoints.
                 if(data.getCode()==0){
                     listener.onCertificateSuccess();
                 }else{
                     String msg = data.getMsg();
                     listener.onCertificateFailure(msg);
                 }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listener.onCertificateFailure("认证车架号时网络连接出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface OnCertificateListener{
        void onCertificateSuccess();
        void onCertificateFailure(String msg);
    }
}
