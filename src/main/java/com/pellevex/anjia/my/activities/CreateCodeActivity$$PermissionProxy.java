/*
 * Routes runtime permission results for CreateCodeActivity to its annotated handlers. Request code
 * 1008 goes to requestReadWriteSuccess on grant and to requestReadWriteFailure on denial, and any
 * other code is ignored.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class CreateCodeActivity$$PermissionProxy implements PermissionProxy<CreateCodeActivity> {
    @Override
    public void grant(CreateCodeActivity source, int requestCode) {
        switch (requestCode) {
          case 1008:
            source.requestReadWriteSuccess();
            break;
          default:
            break;
        }
    }

    @Override
    public void denied(CreateCodeActivity source, int requestCode) {
        switch (requestCode) {
          case 1008:
            source.requestReadWriteFailure();
            break;
          default:
            break;
        }
    }

    @Override
    public void rationale(CreateCodeActivity source, int requestCode) {
      
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every request code, so no rationale step is asked for.
        return false;
    }
}
