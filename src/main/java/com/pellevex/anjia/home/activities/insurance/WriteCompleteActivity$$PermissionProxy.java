/*
 * Routes permission results for WriteCompleteActivity: grant calls requestSdcardSuccess and denied
 * calls requestSdcardFailed, in both cases only for request code 1003, while any other code is
 * ignored. needShowRationale returns false for every code, and rationale does nothing.
 */
package com.pellevex.anjia.home.activities.insurance;

import com.zhy.m.permission.PermissionProxy;

public class WriteCompleteActivity$$PermissionProxy implements PermissionProxy<WriteCompleteActivity> {

        @Override
        public void grant(WriteCompleteActivity source, int requestCode) {
            switch (requestCode) {
                                // 1003 matches the request code WriteCompleteActivity uses when it
                                // asks for CALL_PHONE from its dialog.
                                case 1003:
                    source.requestSdcardSuccess();
                    break;
                                default:
                    break;
                            }
        }

        @Override
        public void denied(WriteCompleteActivity source, int requestCode) {
            switch (requestCode) {
                                case 1003:
                    source.requestSdcardFailed();
                    break;
                                default:
                    break;
                            }
        }

        @Override
        public boolean needShowRationale(int requestCode) {
            return false;
        }

        @Override
        public void rationale(WriteCompleteActivity source, int requestCode){

        }
    }
