/*
 * Queries traffic violation records for one vehicle and reports through OnPeccancyRecordListener.
 * Request parameters start from an empty BaseVo and get the car number, car code and engine number
 * added by hand. The reply is unpacked in layers: the outer JSON must carry code 59999, its
 * extrDatas.data string is parsed again as IllegalInformation, and that object's error code and
 * record list decide which callback fires.
 */
package com.pellevex.anjia.home.model.peccancy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.IllegalInformation;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.PeccancyVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PeccancyModelImpl implements PeccancyModel {

    @Override
    public void queryPeccancyRecord(PeccancyVo vo , final OnPeccancyRecordListener listener) {
        // The empty BaseVo serves only to obtain the base parameters from HttpUtil; the vehicle
        // fields are not part of it.
        BaseVo baseVo = new BaseVo();
        String url = "https://admin.example/Backstage/netbuff/checkIllegalInfo.jhtml";
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, url);
        // The car number and car code keys carry an "extrDatas." prefix while engineNumber is sent
        // at top level.
        requestParams.addBodyParameter("extrDatas.carnumber",vo.getCarnumber());
        requestParams.addBodyParameter("extrDatas.carcode",vo.getCarcode());
        requestParams.addBodyParameter("engineNumber",vo.getEngineNumber());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultObj = JSON.parseObject(result);
                // A null parse result, as from an empty body, goes to onNullResult.
                if(resultObj == null){
                    listener.onNullResult();
                }else {
                    int code = resultObj.getIntValue("code");
                    // Only 59999 counts as success here; any other code, including 200, reports
                    // the server's msg.
                    if (code != 59999) {
                        listener.onQueryFail(resultObj.getString("msg"));
                    } else {
                        JSONObject extraDatas = resultObj.getJSONObject("extrDatas");
                        // The data field holds JSON as a string, so it is parsed a second time
                        // into IllegalInformation.
                        String inforJson = extraDatas.getString("data");
                        IllegalInformation information = JSONObject.parseObject(inforJson, IllegalInformation.class);
                        if (information == null) {
                            listener.onNullInformation();
                        } else {
                            // A missing or negative error code is a failure, e.g. -1 reports
                            // errMessage, while 0 or above goes on to the records.
                            if (information.getErrorCode() == null || information.getErrorCode() < 0) {
                                listener.onQueryFail(information.getErrMessage());
                            } else {
                                List<IllegalInformation.ViolationRecord> records = information.getRecords();
                                // A null list and an empty list both mean the vehicle has no
                                // records.
                                if (records != null && records.size() > 0) {
                                    listener.onPeccancyRecord(records);
                                } else {
                                    listener.onNoPeccancyRecord();
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.onQueryFail("服务器连接失败，请稍候再试");
                } else {
                    listener.onQueryFail("获取违章记录失败");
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

    public interface OnPeccancyRecordListener{
        void onNullResult();

        void onQueryFail(String msg);

        void onNullInformation();

        void onPeccancyRecord(List<IllegalInformation.ViolationRecord> records);

        void onNoPeccancyRecord();

        void onException();

    }
}
