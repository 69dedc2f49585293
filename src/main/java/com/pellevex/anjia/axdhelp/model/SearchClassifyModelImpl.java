/*
 * Fetches the list of classify entries by posting the value object's fields. On code 200 it reads
 * the entries out of the reply's extra data as ClassifyDto objects. Results and errors reach the
 * caller only through the nested SearchClassifyListener, which xUtils calls back asynchronously.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.axdhelp.dto.ClassifyDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchClassifyModelImpl implements SearchClassifyModel{
    @Override
    public void searchClassify(BaseVo baseVo, final SearchClassifyListener searchClassifyListener) {
        String url = "https://server.example/relievedAssist/searchClassify.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                if (baseDto.getCode()==200){
                    // The list arrives nested: the extra data is read as a JSON object whose
                    // classifyLists field holds an array, and that array is parsed into
                    // ClassifyDto items. For example, {"classifyLists":[{...},{...}]} yields a
                    // two-element list.
                    JSONObject classifyListDto = baseDto.getExtrDatas(JSONObject.class);
                    List<ClassifyDto> classifyDtos = JSON.parseArray(classifyListDto.getString("classifyLists"), ClassifyDto.class);
                    searchClassifyListener.searchClassifySuccess(classifyDtos);
                }else{
                    searchClassifyListener.searchClassifyFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts and all other errors map to two different fixed messages, and the stack
                // trace is printed either way.
                if(throwable instanceof SocketTimeoutException) {
                    searchClassifyListener.searchClassifyFailure("连接服务器超时,请稍后再试");
                }else{
                    searchClassifyListener.searchClassifyFailure("未获取到相关数据，请稍后再试");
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

    /**
     * Implemented by the caller, which receives either the parsed list or a message to show.
     */
    public interface SearchClassifyListener{
        void searchClassifySuccess(List<ClassifyDto> classifyDtos);
        void searchClassifyFailure(String msg);
    }
}
