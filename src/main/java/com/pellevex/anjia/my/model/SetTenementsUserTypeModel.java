/*
 * Declares the request that sets a tenement user type; its listener type is nested in
 * SetTenementsUserTypeModelImpl.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.SetTenementsUserTypeVo;

public interface SetTenementsUserTypeModel {
    public void setTenementsUserType(SetTenementsUserTypeVo setTenementsUserTypeVo, SetTenementsUserTypeModelImpl.SetTenementsUserTypeListener listener);
}
