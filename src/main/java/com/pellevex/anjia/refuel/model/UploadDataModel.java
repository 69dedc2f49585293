/*
 * Contract for uploading the data described by the value object, with the outcome delivered to a
 * nested listener.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.UploadDataVo;

public interface UploadDataModel {
	/**
	 * Success and failure each carry a single message string.
	 */
	public interface UploadDataListener {
		void uploadDataSuccess(String msg);

		void uploadDataFailure(String msg);
	}

	public void uploadData(UploadDataVo uploadDataVo,
			UploadDataListener uploadDataListener);
}
