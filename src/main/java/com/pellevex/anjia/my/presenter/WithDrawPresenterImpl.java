/*
 * Serves three screens, for withdrawal, bank account binding and the bank account list, through
 * one model that calls back on this instance. Each constructor sets only its own view field and
 * leaves the other two null. So reqWithDraw and its callbacks need the withdraw-view constructor,
 * addBankAccount needs the bind view, and getBankAccount, refreshBankAccount and the account
 * callbacks need the list view. Account results replace the held list, and pageNum decides how an
 * empty result is reported.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.BankAccount;
import com.pellevex.anjia.my.model.WithDrawDepositModel;
import com.pellevex.anjia.my.model.WithDrawDepositModelImpl;
import com.pellevex.anjia.my.view.BankAccountView;
import com.pellevex.anjia.my.view.BindBankAccountView;
import com.pellevex.anjia.my.view.WithDrawView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.BindBankAccountVo;
import com.pellevex.anjia.vo.WithDrawVo;

import java.util.ArrayList;
import java.util.List;

public class WithDrawPresenterImpl implements WithDrawPresenter, WithDrawDepositModelImpl.OnGetWithDrawListener, WithDrawDepositModelImpl.OnGetBankAccountListener, WithDrawDepositModelImpl.OnBingingBankAccountListener {

    /**
     * Starts at 0, is set to 1 by refreshBankAccount and goes up by one on each non-empty account
     * result; it only picks how an empty result is handled.
     */
    private int pageNum;

    private BankAccountView mBankAccountView;
    private WithDrawDepositModel mWithDrawDepositModel;
    private BindBankAccountView mBindBankAccountView;
    private WithDrawView mWithDrawView;

    /*每次请求回来的数据*/
    private List<BankAccount> resultList = new ArrayList<>();

    public WithDrawPresenterImpl(BankAccountView bankAccountView) {
        mBankAccountView = bankAccountView;
        mWithDrawDepositModel = new WithDrawDepositModelImpl();
    }

    public WithDrawPresenterImpl(BindBankAccountView bindBankAccountView) {
        mBindBankAccountView = bindBankAccountView;
        mWithDrawDepositModel = new WithDrawDepositModelImpl();
    }


    public WithDrawPresenterImpl(WithDrawView withDrawView) {
        mWithDrawView = withDrawView;
        mWithDrawDepositModel = new WithDrawDepositModelImpl();
    }

    @Override
    public void reqWithDraw() {
        mWithDrawView.showProgress();
        // A null bank number shows a message and sends nothing; the amount itself is not checked
        // here.
        if (mWithDrawView.getbankNumber() != null) {
            mWithDrawDepositModel.reqWithDraw(this, new WithDrawVo(mWithDrawView.getWithDrawAmmount(), mWithDrawView.getbankNumber()));
        } else {
            mWithDrawView.hideProgress();
            mWithDrawView.showMsg("请选择正确的银行账户");
        }

    }

    @Override
    public void getBankAccount() {
        /*获取已绑定的银行卡*/
        mWithDrawDepositModel.reqBankAccount(this, new BaseVo());
    }

    @Override
    public void addBankAccount() {
        mBindBankAccountView.showProgress();
        mWithDrawDepositModel.reqBindingBankAccount(this, new BindBankAccountVo(mBindBankAccountView.getBankName(), mBindBankAccountView.getBankNumber(), mBindBankAccountView.getRealName()));
    }

    @Override
    public void refreshBankAccount() {
        pageNum = 1;
        mWithDrawDepositModel.reqBankAccount(this, new BaseVo());
    }

    @Override
    public void onGetWithDrawSuccess(String msg) {
        mWithDrawView.hideProgress();
        mWithDrawView.reqSuccess();
        // A null or empty server message is replaced by the default success text; the failure path
        // does the same with its own default.
        mWithDrawView.showMsg(StringUtils.hasLength(msg) ? msg : "提现成功");
    }

    @Override
    public void onGetWithDrawFail(String msg) {
        mWithDrawView.hideProgress();
        mWithDrawView.showMsg(StringUtils.hasLength(msg) ? msg : "提现失败");
    }

    @Override
    public void onBingingBankAccountSuccess(String msg) {
        mBindBankAccountView.hideProgress();
        mBindBankAccountView.onBindingSuccess(msg);
    }

    @Override
    public void onBingingBankAccountFail(String msg) {
        mBindBankAccountView.hideProgress();
        mBindBankAccountView.onBindingFail(msg);
    }

    @Override
    public void onGetBankAccountSuccess(String msg, List<BankAccount> list) {
        // A non-empty result replaces the held list rather than adding to it. For example, after a
        // refresh (pageNum 1), three accounts leave resultList with 3 entries and pageNum at 2.
        if (list != null && list.size() > 0) {
            if (resultList != null && resultList.size() > 0) {
                resultList.clear();
            }
            resultList.addAll(list);
            pageNum++;
            mBankAccountView.notifyDataSetChanged(resultList);
        } else {
            // An empty result right after a refresh clears the shown list. Any other empty result,
            // for example a second call when pageNum is 2, or getBankAccount called with pageNum
            // still 0, reports onFail("") and keeps the old list.
            if (pageNum == 1) {
                if (list == null || list.size() == 0) {
                    //为0清空刷新
                    resultList.clear();
                    mBankAccountView.notifyDataSetChanged(resultList);
                }
            } else {
                mBankAccountView.onFail("");
            }
        }
        // This runs on every path, including after onFail(""), so the list view always receives a
        // success call for each account result.
        mBankAccountView.onSuccess("");
    }

    @Override
    public void onGetBankAccountFail(String msg) {
        // A null message is turned into an empty string before it reaches the view.
        mBankAccountView.onFail(msg == null ? "" : msg);
    }
}
