/*
 * Groups the view, presenter and model roles for syncing a door password. The view supplies the
 * MAC, the room number and the password. The presenter's single call drives the model, which
 * reports back through a listener with success and failure callbacks matching the view's.
 */
package com.pellevex.anjia.entranceguard.contract;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.vo.BaseVo;

public interface EntranceGuardPassWordContract {
    interface View extends BaseView {
        String getMac();

        String getRoomNumber();

        String getPassWord();


        void syscEntranceGuardPassWordSuccess(String mag);

        void syscEntranceGuardPassWordFailure(String msg);
    }


    interface Presenter {
        public void syscEntranceGuardPassWord();
    }


    interface Model {

        void syscEntranceGuardPassWord(BaseVo baseVo, SyscEntranceGuardPassWordListener listener);

        interface SyscEntranceGuardPassWordListener {
            void syscEntranceGuardPassWordSuccess(String msg);

            void syscEntranceGuardPassWordFailure(String msg);
        }
    }

}
