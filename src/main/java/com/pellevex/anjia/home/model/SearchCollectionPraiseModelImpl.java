/*
 * Posts the VO as request parameters with an xUtils CacheCallback, storing the cached body and
 * then the network body in one field. Parsing waits for onFinished, which does nothing if onError
 * already reported. On code 200 the comment JSON string inside each content item is parsed
 * recursively into nested ContentListsBean lists. Any other code reports the server's message.
 */
package com.pellevex.anjia.home.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.SearchCollectionPraiseVo;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchCollectionPraiseModelImpl implements SearchCollectionPraiseModel{

    @Override
    public void searchCollectionPraise(SearchCollectionPraiseVo searchCollectionPraiseVo, final SearchCollectionPraiseListener searchCollectionPraiseListener) {

        RequestParams params = HttpUtil.convertVo2Params(searchCollectionPraiseVo, "https://admin.app-server.example/relievedAssist/searchCollectionPraise.jhtml");

        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CacheCallback<String>() {

            // result holds the last non-empty body seen, cache first and then network; failed
            // keeps onFinished from reporting a second failure after onError.
            private String result = null;
            private boolean failed = false;
            // Storing a non-empty cached body lets onFinished still parse it when the network
            // reply arrives empty.
            @Override
            public boolean onCache(String s) {

                if (EmptyUtils.isNotEmpty(s)) {
                    this.result = s;
                }
                LogUtil.e("onCache"+s);

                // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
                return false;
            }

            // A non-empty network body replaces the cached one; no listener is called here,
            // because parsing waits for onFinished.
            @Override
            public void onSuccess(String s) {
                if (EmptyUtils.isNotEmpty(s)) {
                    this.result = s;
                }
                LogUtil.e("onSuccess"+s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                if (throwable instanceof SocketTimeoutException) {
                    searchCollectionPraiseListener.searchCollectionPraiseFailure(res.getString(R.string.req_socket_timeout));
                } else if (throwable instanceof UnknownHostException) {
                    searchCollectionPraiseListener.searchCollectionPraiseFailure(res.getString(R.string.req_no_net));
                } else {
                    searchCollectionPraiseListener.searchCollectionPraiseFailure(res.getString(R.string.req_failure));
                }
                // Set after the listener is told, so onFinished, when it runs, returns early
                // instead of reporting again.
                failed = true;
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

                if (failed) {
                    return;
                }

                // Reached with an empty result when neither cache nor network supplied a non-empty
                // body.
                if(TextUtils.isEmpty(result)){

                    searchCollectionPraiseListener.searchCollectionPraiseFailure(res.getString(R.string.req_failure));

                }else {

                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);

                    switch (baseDto.getCode()){
                        case 200:

                            SearchCollectionPraiseDto searchCollectionPraiseDto = baseDto.getExtrDatas(SearchCollectionPraiseDto.class);

                            // Each top-level content item carries its comments as a JSON string;
                            // parsing it into the inside list gives the listener a tree of objects
                            // rather than raw text.
                            if (searchCollectionPraiseDto.getContentLists() != null && searchCollectionPraiseDto.getContentLists().size() > 0) {
                                for (int i = 0; i < searchCollectionPraiseDto.getContentLists().size(); i++) {

                                    searchCollectionPraiseDto.getContentLists().get(i).setCommentsListsInside(parse(searchCollectionPraiseDto.getContentLists().get(i).getCommentsLists()));

                                }
                            }
                            searchCollectionPraiseListener.searchCollectionPraiseSuccess(searchCollectionPraiseDto);
                            break;
                        default:
                            searchCollectionPraiseListener.searchCollectionPraiseFailure(baseDto.getMsg());
                            break;
                    }
                }
            }
        });
    }


    /**
     * 解析Json，递归解析嵌套的评论列表
     */
    private List<ContentListsBean> parse(String result) {
        // A null or empty string returns null, not an empty list; this is also what ends the
        // recursion at a comment without replies.
        if (TextUtils.isEmpty(result)){
            return null;
        }
        List<ContentListsBean>  mData = JSONArray.parseArray(result,ContentListsBean.class);
        // Each parsed comment's own commentsLists string is parsed the same way, so depth follows
        // the JSON. For example, a comment whose reply has a reply yields three levels.
        for (int j = 0; j < mData.size(); j++) {
            mData.get(j).setCommentsListsInside(parse(mData.get(j).getCommentsLists()));
        }
        return mData;
    }
}
