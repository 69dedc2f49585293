package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.MyCardVo;

/**
 * My wash cards: the package list, the card query and setting the default card. Results return
 * through the listeners declared in MyCardModelImpl.
 */
public interface MyCardModel {
    void getMyCard(MyCardVo vo, MyCardModelImpl.CarListListener listener);

    void queryMyCard(BaseVo vo, MyCardModelImpl.MyCardListener listener);

    void setDefaultCard(BaseVo vo, MyCardModelImpl.MyCardListener listener);
}
