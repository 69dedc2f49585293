/*
 * Posts the paging vo to the unlock-records endpoint and parses the reply in two steps: first the
 * envelope, then its list field as record objects. The outcome reaches the listener as either a
 * record list or a message. The page number decides whether an empty list counts as failure or as
 * success.
 */
package com.pellevex.anjia.lock.lockstate.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.lock.dto.LockRecordDto;
import com.pellevex.anjia.lock.dto.RecordDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.LockRecordVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class LockRecordModelImpl implements LockRecordModel{
    @Override
    public void getLockRecord(final getKOckRecordListener listener, final LockRecordVo vo) {
        org.xutils.x.http().post(HttpUtil.convertVo2Params(vo, Constant.Gateway.smartLockRootUrl+"/smartLock/getUnLockRecords.do"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The envelope carries code and msg, and its list field holds the JSON array text
                // that is parsed as a second step.
                RecordDto dto = com.alibaba.fastjson.JSON.parseObject(result, RecordDto.class);
                    if(dto.getCode() == 200){
                        // 解析JSONArray
                        List<LockRecordDto> list = com.alibaba.fastjson.JSON.parseArray(dto.getList(), LockRecordDto.class);
                        // Only an empty first page is reported as "no data retrieved". An empty
                        // later page is delivered as a success with an empty list. For example,
                        // pageNo 2 with 0 records calls getKOckRecordSuccess with an empty list.
                        if(vo.getPageNo()==1&&list.size()==0){
                            listener.getKOckRecordFailure("未获取到数据");
                        }else{
                            listener.getKOckRecordSuccess(list);
                        }
                    }else{
                        // A non-200 code forwards the server's msg as the failure text.
                        listener.getKOckRecordFailure(dto.getMsg());
                    }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets the "cannot connect to server" text; other errors get the generic
                // "failed to load records" text and are logged.
                if(ex instanceof SocketTimeoutException){
                    listener.getKOckRecordFailure("连接服务器失败，请稍候再试");
                }else {
                    listener.getKOckRecordFailure("获取门锁记录失败，请稍候再试");
                }
                LogUtil.d("getLockRecord--onError: "+ex);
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
     * Callbacks for one record fetch: a failure message, or the parsed list for the requested
     * page.
     */
    public interface getKOckRecordListener{
        void getKOckRecordFailure(String msg);
        void getKOckRecordSuccess(List<LockRecordDto> list);
    }
}
