/*
 * Classifies the current time against an opening window given as "HH:mm-HH:mm". It returns 2 from
 * the start until 15 minutes before closing, 1 during those last 15 minutes, and 0 otherwise or
 * when date parsing fails. Windows that cross midnight are moved by a day to the side the current
 * hour falls on.
 */
package com.pellevex.anjia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayDateUtil {
    private static final String TAG = "PayDateUtil";

    /**
     *
     * @param openingTimes
     * @return 0:不在营业中  1：营业结束前15分钟内，不可预约 2：可预约
     */
    public static int getBusinessHoursState(String openingTimes) {
        // A window without "-" or with a non-numeric hour throws here, outside the try, instead of
        // returning 0.
        String businessStartTime = openingTimes.split("-")[0];
        String businessEndTime = openingTimes.split("-")[1];
        int thisTime = Integer.parseInt(DateUtil.getNowTime("HH"));//当前时间的时
        int businessStartHour = Integer.parseInt(businessStartTime.split(":")[0]);
        int businessEndHour = Integer.parseInt(businessEndTime.split(":")[0]);
        int result=0;
        try {
            Date thisDate = DateUtil.coverDateFormattoDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            String businessStart = DateUtil.getNowTime("yyyy-MM-dd") + " " + businessStartTime + ":00";
            Date businessStartDate = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(businessStart);
            String businessEnd = DateUtil.getNowTime("yyyy-MM-dd") + " " + businessEndTime + ":00";
            Date businessEndDate = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").parse(businessEnd);
            //处理跨天营业时间
            if (businessStartHour > businessEndHour) {
                if (thisTime >= businessStartHour) {
                    businessEndDate = DateUtil.getNextDay(businessEndDate, 1);
                } else {
                    businessStartDate = DateUtil.getNextDay(businessStartDate, -1);
                }
            }
            //是否在营业中
            if (thisDate.getTime()/60000 >= businessStartDate.getTime()/60000 && thisDate.getTime()/60000 < DateUtil.getNextTime(businessEndDate, -15).getTime()/60000) {
                result = 2;
            } else if (thisDate.getTime()/60000 >= businessStartDate.getTime()/60000 && thisDate.getTime()/60000 >= DateUtil.getNextTime(businessEndDate, -15).getTime()/60000 && thisDate.getTime()/60000 < businessEndDate.getTime()/60000) {
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;

    }


}
