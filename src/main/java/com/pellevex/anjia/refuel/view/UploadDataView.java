/*
 * Contract for a data upload in which the implementor supplies six text fields, one ID image item
 * and a list of UpdateItemDto items, and receives either a result or a failure message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.UpdateItemDto;

import java.util.List;

public interface UploadDataView extends BaseView{

    String getGasNum();

    String getBusinessNum();

    String getDataType();

    String getRecommend();

    String getRealName();

    String getIdcard();

    /**
     * The ID image is returned on its own, apart from the list returned by getUploadData.
     */
    UpdateItemDto getIdImage();

    List<UpdateItemDto> getUploadData();

    void uploadDataSuccess(String result);

    void uploadDataFailure(String message);

}
