/*
 * Posts the review query with xUtils and parses the reply in two stages. First the body becomes a
 * BaseDto. Then its extra data becomes a JSONObject, whose totalList string is parsed again into
 * ReviewDto objects and whose havePicCount is read as an int. An empty body, a non-200 code and a
 * transport error each end in findReviewFailure, and a socket timeout gets its own wording.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.vo.ReviewVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.ReviewDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户评价仓库的实现类
 */
public class ReviewModelImpl implements ReviewModel {
    @Override
    public void findReview(ReviewVo vo,final ReviewModel.FindReviewListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.carwash.example/review/user/findReview.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A missing or empty body is reported before any parsing is tried.
                if (!StringUtils.hasLength(s)) {
                    listener.findReviewFailure("服务器未返回信息");
                } else {
                    // The raw body is logged at debug level before parsing, which helps to compare
                    // server output with the parsed list.
                    LogUtil.d("ReviewModelImpl-->findReview-->onSuccess"+s);
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        JSONObject extrDatas = baseDto.getExtrDatas(JSONObject.class);
                        // totalList is re-parsed from its string form, and getIntValue gives 0
                        // when havePicCount is absent. For example, extra data holding totalList
                        // with two entries and havePicCount 3 yields two ReviewDto objects and 3.
                        listener.findReviewSuccess(JSON.parseArray(extrDatas.getString("totalList"),ReviewDto.class),extrDatas.getIntValue("havePicCount"));
                    } else {
                        listener.findReviewFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts get a connection message; every other error gets a generic
                // review-loading message.
                if (throwable instanceof SocketTimeoutException) {
                    listener.findReviewFailure("连接服务器失败,请稍后再试");
                }else {
                    listener.findReviewFailure("获取用户评价失败,请稍后再试");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
