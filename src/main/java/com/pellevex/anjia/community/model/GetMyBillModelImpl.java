/*
 * Fetches the user's bills by posting a MyBillVo to the bills endpoint and reports either the
 * parsed bill list or a failure text. Code 200 parses the "bills" entry of the extra data into
 * MyBillDto items. Code 1001 is split into two messages by an unconfirmedRoomCount value from the
 * extra data, which is kept in a field. Any other code forwards the server's message.
 */
package com.pellevex.anjia.community.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.vo.MyBillVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 查看账单实现类
 */
public class GetMyBillModelImpl implements GetMyBillModel {

  /**
   * Lives as long as the instance and is only overwritten when a 1001 reply has extra data, so a
   * 1001 reply without it reuses the count from an earlier reply, or 0 if there was none.
   */
  private int unconfirmedRoomCount = 0;
  @Override
  public void getMyBills(MyBillVo myBillVo, final GetMyBillListListener listener) {
    RequestParams params = HttpUtil.convertVo2Params(myBillVo, "https://property.example/propertyMgr/billMgr/getBills.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
          @Override
          public void onSuccess(String result) {
            BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
            // Extra data is read before the code check because both the 200 and the 1001 branches
            // use it.
            JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
            if (baseDto.getCode() == 200){
              List<MyBillDto> billDto = JSON.parseArray(jsonObject.getString("bills"),
                  MyBillDto.class);
              listener.getMyBillsSuccess(billDto);
            } else if(baseDto.getCode() == 1001){
              // For code 1001 the count picks the message: 0 means no room is bound or verified,
              // while a count such as 2 means the property has uploaded rooms.
              if(jsonObject != null){
                unconfirmedRoomCount = jsonObject.getIntValue("unconfirmedRoomCount");
              }
              if(unconfirmedRoomCount == 0 ){
                listener.getMyBillsFailure("用户未绑定房间或房间未验证");
              } else {
                listener.getMyBillsFailure("物业已上传房间");
              }
            } else {
              listener.getMyBillsFailure(baseDto.getMsg());
            }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
            if (ex instanceof SocketTimeoutException){
                listener.getMyBillsFailure("服务器连接超时，请稍后再试......" );
            } else {
              listener.getMyBillsFailure("网络异常");
            }
              ex.printStackTrace();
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
  * Nested here but named by the GetMyBillModel interface, so callers of either type use this
  * listener.
  */
 public interface GetMyBillListListener {
   void getMyBillsSuccess(List<MyBillDto> bills);
   void getMyBillsFailure(String error);
  }
}
