package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.vo.MyProfileVo;

/**
 * Saves the changed profile fields carried by the vo.
 */
public interface MyProfilePresenter {
    void myProfile(MyProfileVo vo);
}
