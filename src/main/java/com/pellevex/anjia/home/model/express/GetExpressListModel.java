/*
 * Contract for fetching the express list and one item's detail text, each reporting through its
 * own listener interface.
 */
package com.pellevex.anjia.home.model.express;

import com.pellevex.anjia.vo.ExpressListVo;

public interface GetExpressListModel {
	void getExprressList(ExpressListVo vo,GetExpressListModelImpl.GetLettersListListener getLettersListListener);
	void getExpressListDetails(ExpressListVo vo,GetExpressListModelImpl.GetLettersListDeatilsListener getLettersListDeatilsListener);
}
