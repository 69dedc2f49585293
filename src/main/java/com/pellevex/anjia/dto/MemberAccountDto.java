package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds member account data on top of BaseDto: ExtrDatas wraps an Account with two BigDecimal
 * balances and a flag for whether a bank account exists. Both nested classes are static, so each
 * can be built alone and then linked through setAccount and setExtrDatas.
 */
public class MemberAccountDto extends BaseDto {
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public static class ExtrDatas implements Serializable {
        private Account account;
        /**
         * A primitive boolean, so it reads false when unset. Its getter is isHasBankAccount, which
         * gives the bean property name hasBankAccount.
         */
        private boolean hasBankAccount;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public boolean isHasBankAccount() {
            return hasBankAccount;
        }

        public void setHasBankAccount(boolean hasBankAccount) {
            this.hasBankAccount = hasBankAccount;
        }
    }

    public static class Account implements Serializable {
        /**
         * BigDecimal keeps exact decimal values, so combine them with add: for example, 10.50 plus
         * 2.25 gives 12.75. Either field may be null until set.
         */
        private BigDecimal basicAccount;
        private BigDecimal giftAccount;

        public BigDecimal getBasicAccount() {
            return basicAccount;
        }

        public void setBasicAccount(BigDecimal basicAccount) {
            this.basicAccount = basicAccount;
        }

        public BigDecimal getGiftAccount() {
            return giftAccount;
        }

        public void setGiftAccount(BigDecimal giftAccount) {
            this.giftAccount = giftAccount;
        }
    }
}
