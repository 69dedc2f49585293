/*
 * Contract for fetching AxdDto lists from an AxdVo, answered through a listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.AxdVo;

public interface AxdModel {
	void getAxd(AxdModelImpl.OnLoadImageListListener onLoadImageListListener,AxdVo vo);
}
