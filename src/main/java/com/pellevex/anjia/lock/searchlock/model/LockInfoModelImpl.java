/*
 * Sends a lock registration to the smart-lock gateway with xUtils and turns the reply into a
 * success or failure callback. addUserLock posts the AddLockVo as request parameters and parses
 * the JSON body into BaseDto. Codes 200 and 40000 to 40003 count as success. Any other code, an
 * empty body or a network error becomes addFail with a message. On success the listener is told
 * first, and then the open-lock record stored in shared preferences for the same Bluetooth MAC is
 * removed.
 */
package com.pellevex.anjia.lock.searchlock.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.LocalOpenLockDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AddLockVo;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LockInfoModelImpl implements LockInfoModel {

    public LockInfoModelImpl() {
        super();
    }

    @Override
    public void addUserLock(final AddLockVo vo, final AddLockInfoListener listener) {
        String url = Constant.Gateway.smartLockRootUrl + "/smartLock/addSmartLock.do";
        // HttpUtil turns the VO into request parameters bound to this gateway URL.
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is reported with the generic busy message and is not parsed.
                if (!StringUtils.hasLength(result)) {
                    listener.addFail("服务器正忙，请稍后再试");
                } else {
                    BaseDto dto = JSONObject.parseObject(result, BaseDto.class);
                    if(dto == null){
                        listener.addFail("服务器正忙，请稍后再试");
                    }else if(dto.getCode() != 200 && dto.getCode() != 40000 && dto.getCode() != 40001
                            && dto.getCode() != 40002 && dto.getCode() != 40003){
                        listener.addFail(dto.getMsg());
                    }else {
                        // For example, a reply with code 40002 ends here and clears the local
                        // record, while code 500 goes to addFail with the server's own msg.
                        listener.addSuccess();
                        // Runs after addSuccess, so the listener already sees success. Any failure
                        // inside updateLocatData is caught there and does not change the reported
                        // result.
                        updateLocatData(vo.getBluetoothMac());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                //请求超时
                if (ex instanceof SocketTimeoutException) {
                    listener.addFail("连接服务器超时，请稍候再试");
                } else {
                    listener.addFail("服务器正忙，请稍后再试");
                }
            }

            // Cancellation and completion do nothing, so a cancelled request never reaches the
            // listener.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *
     * 更新本地蓝牙数据
     * @param bluetoothMac
     */
    private void updateLocatData(String bluetoothMac){
        // Reads the JSON array stored under local_open_lock_pwd in the AXD preferences and removes
        // the first entry whose bluetoothMac equals the given one. It then writes the shortened
        // array back. Nothing is written when no entry matches. Any exception, such as malformed
        // stored JSON, is printed and swallowed.
        try{
            if(!TextUtils.isEmpty(bluetoothMac)){
                String macString = SharedPreferencesUtil.read("AXD","local_open_lock_pwd",String.class,"");
                if(!TextUtils.isEmpty(macString)){
                    List<LocalOpenLockDto> dtos = JSON.parseArray(macString,LocalOpenLockDto.class);
                    if(EmptyUtils.isNotEmpty(dtos)){
                        for (LocalOpenLockDto dto:dtos) {
                            if(bluetoothMac.equals(dto.getBluetoothMac())){
                                // The break right after remove leaves the loop before the iterator
                                // advances, which would otherwise throw
                                // ConcurrentModificationException. As a result only the first
                                // match is removed.
                                dtos.remove(dto);
                                SharedPreferencesUtil.write("AXD","local_open_lock_pwd",JSON.toJSONString(dtos));
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加门锁结果的回调接口
     */
    public interface AddLockInfoListener{
        void addSuccess();
        /**
         * msg is the server's own msg for an unexpected code; otherwise it is one of the fixed
         * busy or timeout texts.
         */
        void addFail(String msg);
    }

}
