/*
 * Routes permission-request results back to SetVoiceLockActivity: for request code 1007 a grant
 * calls requestRecordSuccess and a denial calls requestRecordFailed, while any other code is
 * ignored.
 */
package com.pellevex.anjia.voice.activity;

import com.zhy.m.permission.PermissionProxy;

public class SetVoiceLockActivity$$PermissionProxy implements PermissionProxy<SetVoiceLockActivity> {

    @Override
    public void grant(SetVoiceLockActivity source, int requestCode) {
        switch (requestCode) {
            // 1007 is the code the activity passes when asking for the audio recording and storage
            // permissions.
            case 1007:
                source.requestRecordSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SetVoiceLockActivity source, int requestCode) {
        switch (requestCode) {
            case 1007:
                source.requestRecordFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SetVoiceLockActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
