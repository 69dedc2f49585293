/*
 * Two static string helpers with no shared state: a position-by-position match count for two
 * strings and a cut of a plate number's second to seventh characters.
 */
package com.pellevex.anjia.bluetooth.entity;

/**
 * 车主收到的数据处理
 */

public class BrakeDataHandler {

    /**
     * 统计两个等长字符串中相同位置上相同字符的个数，长度不同时返回0
     * @param s2
     * @return int
     */
    public static int getSemblance(String s1,String s2){
        int semblance = 0;
        int leng=s1.length();
        if(leng!=s2.length()){
            semblance = 0;
        }else{
            char[] charnu1=s1.toCharArray();
            char[] charnu2=s2.toCharArray();
            // Example: "A1234" and "A1284" match in four positions, so the result is 4.
            for(int i=0;i<leng;i++){
                if(charnu1[i]==charnu2[i]){
                    semblance++;
                }
            }
        }
        return semblance;
    }

    /**
     * 取车牌号第2到第7个字符作为蓝牙设备名称，不足7位返回空串
     * @param carNumber
     */
    public static String getBluetoothDeviceName(String carNumber){
        if(carNumber.length()<7){
            return "";
        }else{
            return carNumber.substring(1,7);
        }
    }
}
