/*
 * Declares the contract for a content-list screen. The View supplies query values (user name,
 * type, community number, sort) and receives a list of ContentListsBean, a failure message or a
 * no-more message. The Model takes a GetPunishContentVo and answers through
 * GetPunishContentListener.
 */
package com.pellevex.anjia.axdhelp.contract;

import com.pellevex.anjia.axdhelp.vo.GetPunishContentVo;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;

import java.util.List;

/**
 * <p>
 * 类描述：我的晒
 * </p>
 */

public interface GetPunishContentContract {


    public interface View{
        public String getQueryUserName();
        public String getType();
        public String getCommunityNumber();
        public String getSort();
        public void getPunishContentSuccess(List<ContentListsBean> dto);
        public void getPunishContentFail(String msg);
        public void getPunishContentNoMore(String msg);
        public  void swipeRefresh();
    }

    public interface Presenter{

        public void queryPunishContent();
        public void refreshPunishContent();

    }
    /**
     * Model callbacks carry the whole SearchCollectionPraiseDto, while
     * View.getPunishContentSuccess takes only a List<ContentListsBean>, so the two success paths
     * differ in type.
     */
    public interface GetPunishContentListener{

        public void getPunishContentSuccess(SearchCollectionPraiseDto dto);
        public void getPunishContentFail(String msg);
    }

    public interface Model{
        public void getPunishContent(GetPunishContentVo vo, GetPunishContentListener listener);
    }
}
