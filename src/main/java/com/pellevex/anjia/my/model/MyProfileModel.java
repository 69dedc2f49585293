/*
 * Declares the profile call, which sends a MyProfileVo and answers through a listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.MyProfileVo;

public interface MyProfileModel {
    void getMyProfiles(MyProfileVo myProfileVo, MyProfileModelImpl.getMyProfileListener listener);
}
