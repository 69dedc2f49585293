/*
 * Callbacks for a request that yields either a SendPackageDto list or an error message.
 */
package com.pellevex.anjia.openecc.view;

import com.pellevex.anjia.openecc.dto.SendPackageDto;

import java.util.List;

public interface EccView {
    void onSuccess(List<SendPackageDto> list);
    void onFailure(String errorMessage);
}
