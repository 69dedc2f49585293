/*
 * Asynchronous hot-article request contract: the listener receives either a parsed BaseDto or an
 * error text.
 */
package com.pellevex.anjia.home.model.HotArticle;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface HotArticlesModel {
    void getHotArticles(BaseVo vo,HotArticlesListener listener);

    interface HotArticlesListener{
        void getHotArticlesSuccess(BaseDto baseDto);
        void getHotArticlesFailuer(String err);
    }
}
