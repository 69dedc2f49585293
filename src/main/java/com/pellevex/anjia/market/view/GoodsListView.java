/*
 * View callbacks for a loaded category list and goods list, each handed the raw BaseDto.
 */
package com.pellevex.anjia.market.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BaseDto;

public interface GoodsListView extends BaseView {
    void getCategoryListSuccess(BaseDto baseDto);
    void getGoodsListSuccess(BaseDto baseDto);
}
