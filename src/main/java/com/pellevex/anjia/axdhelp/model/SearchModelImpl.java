/*
 * Runs two searches, a full search and a suggestion lookup, by posting the value object's fields
 * to two endpoints with identical handling. On code 200 both pass the whole parsed BaseDto to the
 * listener and leave unpacking its payload to the caller. Failures arrive as message strings. Each
 * method reports only on its own success and failure pair of SearchListener, so a shared listener
 * can tell the two replies apart.
 */
package com.pellevex.anjia.axdhelp.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchModelImpl implements SearchModel{
    @Override
    public void search(BaseVo baseVo, final SearchListener searchListener) {
        String url = "https://server.example/search/biu.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A null or empty body is treated as a failure before parsing, so JSON.parseObject
                // is never handed an empty reply here.
                if (!TextUtils.isEmpty(s)){
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    if(baseDto.getCode()==200){
                        searchListener.searchSuccess(baseDto);
                    }else{
                        searchListener.searchFailuer(baseDto.getMsg());
                    }
                }else{
                    searchListener.searchFailuer("查询失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A timeout gets its own message, and any other error reuses the generic message
                // also used for an empty reply. Unlike the other models, no stack trace is
                // printed.
                if( throwable instanceof SocketTimeoutException){
                    searchListener.searchFailuer("连接服务器超时，请稍候再试");
                }else{
                    searchListener.searchFailuer("查询失败");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void searchSuggest(BaseVo baseVo, final SearchListener searchListener) {
        String url = "https://server.example/search/suggest.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Same flow as search, but results go to searchSuggestSuccess and failures go to
                // searchSuggestFailuer.
                if (!TextUtils.isEmpty(s)){
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    if(baseDto.getCode()==200){
                        searchListener.searchSuggestSuccess(baseDto);
                    }else{
                        searchListener.searchSuggestFailuer(baseDto.getMsg());
                    }
                }else{
                    searchListener.searchSuggestFailuer("查询失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors map the same way as in search, but on the suggestion callbacks.
                if( throwable instanceof SocketTimeoutException){
                    searchListener.searchSuggestFailuer("连接服务器超时，请稍候再试");
                }else{
                    searchListener.searchSuggestFailuer("查询失败");
                }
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
