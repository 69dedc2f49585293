/*
 * Collects a bank card number, account holder name and bank name, and checks the card number with
 * a Luhn check digit before moving on. The click handler trims all three fields, runs
 * checkBankCard on the card number and, if the number passes, starts VeruficationPwdAcitivty with
 * the values as the extras "bankName", "bankNumber" and "userName". Empty fields or a failed check
 * show a toast and stay on this screen. onCreate passes this class to interceptorUserLogin and
 * registers the activity with AxdApplication, and onDestroy removes it again.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_binding_bank_account)
public class BindingBankAccount extends BaseActivity {
    @ViewInject(R.id.btn_binding_account_next)
    private Button btnNext;

    @ViewInject(R.id.et_binding_account_get_account)
    private EditText etGetAccount;

    @ViewInject(R.id.et_binding_account_get_account_name)
    private EditText etGetAccountName;

    @ViewInject(R.id.et_binding_account_get_bank_name)
    private EditText etGetBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(BindingBankAccount.class, savedInstanceState);
        AxdApplication.addActivity(this);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields must be non-empty before the card number is validated. All
                // three are trimmed for this test.
                if (StringUtils.hasLength(etGetAccount.getText().toString().trim())
                        && StringUtils.hasLength(etGetAccountName.getText().toString().trim())
                        && StringUtils.hasLength(etGetBankName.getText().toString().trim())) {

                    // The trimmed text is checked, so leading or trailing spaces around the card
                    // number do not make it fail.
                    if (checkBankCard(etGetAccount.getText().toString().trim())) {
                        Intent intent = new Intent(BindingBankAccount.this, VeruficationPwdAcitivty.class);

                        intent.putExtra("bankName", etGetBankName.getText().toString().trim());
                        intent.putExtra("bankNumber", etGetAccount.getText().toString().trim());
                        intent.putExtra("userName", etGetAccountName.getText().toString().trim());

                        startActivity(intent);
                    }else{
                        showToast("请输入正确的银行卡帐号！");
                    }
                } else {
                    showToast("请输入银行卡号或者账户名！");
                }
            }
        });
    }

    /**
     * 校验银行卡卡号
     */
    private boolean checkBankCard(String cardId) {

        // The last character is treated as the check digit, and the expected digit is computed
        // from everything before it. A one-character number leaves an empty prefix, which yields
        // 'N', so the check fails.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        // Passes only when the typed last character equals the computed digit.
        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     * 该校验的过程：1、从卡号最后一位数字开始，逆向将奇数位(1、3、5等等)相加。
     * 2、从卡号最后一位数字开始，逆向将偶数位数字，先乘以2（如果乘积为两位数，将个位十位数字相加，即将其减去9），再求和。
     * 3、将奇数位总和加上偶数位总和，结果应该可以被10整除
     */
    private char getBankCardCheckCode(String nonCheckCodeCardId) {
        // 'N' marks input that is null, blank or not made only of digits; the match runs on the
        // untrimmed string, so embedded spaces also give 'N'.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right end of the prefix starting at 0. Even j positions are
        // doubled because, once the check digit is appended, they become the second, fourth and so
        // on digits from the right.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // Adds the two digits of the doubled value, for example 7*2=14 becomes 1+4=5.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        //为0，返回0，否则返回10-
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("绑定新的银行卡账户");
    }
}
