/*
 * Decides whether a door-access password may be used. A password is rejected if its last two
 * characters are both "0" or if it exactly matches an entry in a fixed list of easy codes. Any
 * exception during the check also counts as rejection.
 */
package com.pellevex.anjia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁设置密码工具类
 *
 */
public class EntrancePwdUtils {
    /**
     * The blocklist is filled once by the static block below; contains() only matches exact, equal
     * strings.
     */
    private static List<String> mPwdList = new ArrayList<>();

    static {
        mPwdList.add("123456");
        mPwdList.add("234567");
        mPwdList.add("345678");
        mPwdList.add("456789");
        mPwdList.add("000000");
        mPwdList.add("000001");
        mPwdList.add("000002");
        mPwdList.add("000003");
        mPwdList.add("000004");
        mPwdList.add("000005");
        mPwdList.add("000006");
        mPwdList.add("000007");

        mPwdList.add("111111");
        mPwdList.add("222222");
        mPwdList.add("333333");
        mPwdList.add("444444");
        mPwdList.add("555555");
        mPwdList.add("666666");
        mPwdList.add("777777");
        mPwdList.add("888888");
        mPwdList.add("999999");

        mPwdList.add("654321");
        mPwdList.add("543210");
        mPwdList.add("765432");
        mPwdList.add("876543");
        mPwdList.add("987654");
    }

    // 密码是否合格 true:密码合格 false:密码不合格
    public static boolean pwdIsCanUser(String pwd) {
        boolean isCan = false;
        try {
            // This compares the last and second-to-last characters with "0". For example, "123400"
            // is rejected here, while "123401" goes on to the list check. A password shorter than
            // two characters makes substring throw, and null throws too; the catch then leaves
            // isCan false.
            if (!(pwd.substring(pwd.length() - 1, pwd.length()).equals("0")
                    && pwd.substring(pwd.length() - 2, pwd.length() - 1).equals("0"))) {
                if (!mPwdList.contains(pwd))
                    isCan = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCan;
    }
}
