/*
 * Sends the goods category and goods list requests as HTTP POSTs through xUtils and turns each
 * reply into a BaseListener call. Both methods follow one pattern. The request object is converted
 * to parameters for a fixed endpoint, and the string reply is parsed into a BaseDto whose code
 * decides between success and failure. Transport errors go to onException instead.
 */
package com.pellevex.anjia.market.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.base.BaseListener;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.market.vo.GetCategoryListVo;
import com.pellevex.anjia.market.vo.GetGoodListVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodsModelImpl implements GoodsModel {
//     获取商品分类列表
    @Override
    public void getCategoryList(GetCategoryListVo GetCategoryListVo, final BaseListener listener) {
        // The value object's fields become the request parameters. The post returns at once, and
        // the listener is called later from the callback.
        RequestParams rp = HttpUtil.convertVo2Params(GetCategoryListVo, "https://shop.example/ws/goods/getCategory.jhtml");
        x.http().post(rp,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty or missing body is reported as a failure with a fixed message instead
                // of being parsed, so onResultSuccess never receives a null dto.
                if (!StringUtils.hasLength(s)){
                    listener.onResultFail("抱歉，未获取到结果");
                    return;
                }
                BaseDto baseDto = JSONObject.parseObject(s,BaseDto.class);
                if(baseDto==null){
                    listener.onResultFail("抱歉，未获取到结果");
                    return;
                }
                // Only code 200 counts as success. Any other code, e.g. 500, passes the server's
                // own msg to onResultFail.
                if (baseDto.getCode()==200){
                    listener.onResultSuccess(baseDto);
                }else{
                    listener.onResultFail(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and HTTP errors reach onException with a fixed message plus the
                // throwable, which keeps them apart from failures reported by the server.
                listener.onException("抱歉，服务器出现错误",throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
//   获取商品列表
    @Override
    public void getGoodList(GetGoodListVo GetGoodListVo, final BaseListener listener) {
        // Same flow as the category request, with only the endpoint and value object differing. A
        // change to reply handling has to be made in both callbacks.
        RequestParams rp = HttpUtil.convertVo2Params(GetGoodListVo,"https://shop.example/ws/goods/list.jhtml");
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!StringUtils.hasLength(s)){
                    listener.onResultFail("抱歉，未获取到结果");
                    return;
                }
                BaseDto baseDto = JSONObject.parseObject(s,BaseDto.class);
                if(baseDto==null){
                    listener.onResultFail("抱歉，未获取到结果");
                    return;
                }
                if (baseDto.getCode()==200){
                    listener.onResultSuccess(baseDto);
                }else{
                    listener.onResultFail(baseDto.getMsg());
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.onException("抱歉，服务器出现错误",throwable);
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
