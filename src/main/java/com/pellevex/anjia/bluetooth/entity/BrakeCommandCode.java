/*
 * Builds device command frames as byte arrays, parses device names out of received bytes, and
 * converts Chinese plate numbers and province names between text and numeric forms. The province
 * tables in getCarNumberProvinceInt and getCarnumberProvinceString are the base. Every command
 * builder that takes a plate calls getCarNumberProvinceInt to turn its first character into one
 * byte. getAddZero left-pads hex strings before they are cut into byte pairs. Most frames share
 * one shape: a type byte, a length byte, a payload, and a last byte that is the XOR of every byte
 * before it; the 13-byte getBlueIO ends with an additive sum instead. getDele and getExit take
 * another builder's frame, change its type byte and recompute the checksum, and all methods are
 * static with no state between calls.
 */
package com.pellevex.anjia.bluetooth.entity;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 车位锁命令码
 */

public class BrakeCommandCode {
    public static final String OK = "4b4f";
    public static final String NG = "4e47";
    /**
     * Replaces the first character with its decimal province code and keeps the rest unchanged,
     * e.g. "京A12345" gives "0A12345" and "粤B12345" gives "18B12345". An unknown first character
     * maps to byte -1, which is concatenated as "-1".
     */
    public static String getCarNumberInt(String carNumber){
        String province=carNumber.substring(0,1);
        int intProvince=getCarNumberProvinceInt(province);
        return (intProvince+carNumber.substring(1,carNumber.length()));
    }
    /**
     * Reverses getCarNumberInt: any length other than eight gets one leading "0", so "0A12345"
     * becomes "00A12345", the first two digits parse to 0 and the result is "京A12345". The first
     * two characters must be digits or parseInt throws NumberFormatException; codes outside 0–35
     * give an empty province prefix.
     */
    public static String getCarNumberString(String carNumber){
        if(carNumber.length()!=8){
            carNumber="0"+carNumber;
        }
        int intProvince=Integer.parseInt(carNumber.substring(0,2));
        String sProvince=getCarnumberProvinceString(intProvince);
        return (sProvince+carNumber.substring(2,carNumber.length()));
    }
    /**
     * Maps codes 0 to 35 to one-character province abbreviations, the exact reverse of
     * getCarNumberProvinceInt over that range. Any other code, including the 75 that
     * getCarNumberProvinceInt returns for "K", yields an empty string.
     */
    public static String getCarnumberProvinceString(int provinceCode) {
        String province="";
        switch (provinceCode){
            case 0:
                province="京";
                break;
            case 1:
                province="津";
                break;
            case 2:
                province="冀";
                break;
            case 3:
                province="晋";
                break;
            case 4:
                province="蒙";
                break;
            case 5:
                province="辽";
                break;
            case 6:
                province="吉";
                break;
            case 7:
                province="黑";
                break;
            case 8:
                province="沪";
                break;
            case 9:
                province="苏";
                break;
            case 10:
                province="浙";
                break;
            case 11:
                province="皖";
                break;
            case 12:
                province="闽";
                break;
            case 13:
                province="赣";
                break;
            case 14:
                province="鲁";
                break;
            case 15:
                province="豫";
                break;
            case 16:
                province="鄂";
                break;
            case 17:
                province="湘";
                break;
            case 18:
                province="粤";
                break;
            case 19:
                province="桂";
                break;
            case 20:
                province="琼";
                break;
            case 21:
                province="渝";
                break;
            case 22:
                province="川";
                break;
            case 23:
                province="贵";
                break;
            case 24:
                province="云";
                break;
            case 25:
                province="藏";
                break;
            case 26:
                province="陕";
                break;
            case 27:
                province="甘";
                break;
            case 28:
                province="青";
                break;
            case 29:
                province="宁";
                break;
            case 30:
                province="新";
                break;
            case 31:
                province="港";
                break;
            case 32:
                province="澳";
                break;
            case 33:
                province="台";
                break;
            case 34:
                province="警";
                break;
            case 35:
                province="军";
                break;
        }
        return province;
    }
    /**
     * Returns a byte because the command builders store it directly in a frame. Besides the 36
     * abbreviations it maps "K" to 75; anything else leaves proCode at -1, which the cast turns
     * into 0xFF. A null argument throws NullPointerException from the string switch.
     */
    public static byte getCarNumberProvinceInt(String province) {
        int proCode=-1;
        switch (province){
            case "京":
                proCode=0;
                break;
            case "津":
                proCode=1;
                break;
            case "冀":
                proCode=2;
                break;
            case "晋":
                proCode=3;
                break;
            case "蒙":
                proCode=4;
                break;
            case "辽":
                proCode=5;
                break;
            case "吉":
                proCode=6;
                break;
            case "黑":
                proCode=7;
                break;
            case "沪":
                proCode=8;
                break;
            case "苏":
                proCode=9;
                break;
            case "浙":
                proCode=10;
                break;
            case "皖":
                proCode=11;
                break;
            case "闽":
                proCode=12;
                break;
            case "赣":
                proCode=13;
                break;
            case "鲁":
                proCode=14;
                break;
            case "豫":
                proCode=15;
                break;
            case "鄂":
                proCode=16;
                break;
            case "湘":
                proCode=17;
                break;
            case "粤":
                proCode=18;
                break;
            case "桂":
                proCode=19;
                break;
            case "琼":
                proCode=20;
                break;
            case "渝":
                proCode=21;
                break;
            case "川":
                proCode=22;
                break;
            case "贵":
                proCode=23;
                break;
            case "云":
                proCode=24;
                break;
            case "藏":
                proCode=25;
                break;
            case "陕":
                proCode=26;
                break;
            case "甘":
                proCode=27;
                break;
            case "青":
                proCode=28;
                break;
            case "宁":
                proCode=29;
                break;
            case "新":
                proCode=30;
                break;
            case "港":
                proCode=31;
                break;
            case "澳":
                proCode=32;
                break;
            case "台":
                proCode=33;
                break;
            case "警":
                proCode=34;
                break;
            case "军":
                proCode=35;
                break;
            case "K":
                proCode=75;
                break;
        }
        return (byte)proCode;
    }
    /**
     * Turns a full provincial-level name, suffix included, into the one-character abbreviation
     * that getCarNumberProvinceInt accepts. Names must match exactly; anything else returns an
     * empty string, and 警 and 军 have no entry here.
     */
    public static String reasonGetProvinceJ(String name) {
        String provice="";
        switch (name) {
            case "北京市":
                provice = "京";
                break;
            case "天津市":
                provice = "津";
                break;
            case "河北省":
                provice = "冀";
                break;
            case "山西省":
                provice = "晋";
                break;
            case "内蒙古自治区":
                provice = "蒙";
                break;
            case "辽宁省":
                provice = "辽";
                break;
            case "吉林省":
                provice = "吉";
                break;
            case "黑龙江省":
                provice = "黑";
                break;
            case "上海市":
                provice = "沪";
                break;
            case "江苏省":
                provice = "苏";
                break;
            case "浙江省":
                provice = "浙";
                break;
            case "安徽省":
                provice = "皖";
                break;
            case "福建省":
                provice = "闽";
                break;
            case "江西省":
                provice = "赣";
                break;
            case "山东省":
                provice = "鲁";
                break;
            case "河南省":
                provice = "豫";
                break;
            case "湖北省":
                provice = "鄂";
                break;
            case "湖南省":
                provice = "湘";
                break;
            case "广东省":
                provice = "粤";
                break;
            case "广西壮族自治区":
                provice = "桂";
                break;
            case "海南省":
                provice = "琼";
                break;
            case "重庆市":
                provice = "渝";
                break;
            case "四川省":
                provice = "川";
                break;
            case "贵州省":
                provice = "贵";
                break;
            case "云南省":
                provice = "云";
                break;
            case "西藏自治区":
                provice = "藏";
                break;
            case "陕西省":
                provice = "陕";
                break;
            case "甘肃省":
                provice = "甘";
                break;
            case "青海省":
                provice = "青";
                break;
            case "宁夏回族自治区":
                provice = "宁";
                break;
            case "新疆维吾尔自治区":
                provice = "新";
                break;
            case "香港特别行政区":
                provice = "港";
                break;
            case "澳门特别行政区":
                provice = "澳";
                break;
            case "台湾省":
                provice = "台";
                break;
        }
        return provice;
    }
    /***
     * 根据省拼音获取省
     */
    public static String reasonGetProvince(String name) {
        // Matching is exact and case-sensitive, so only the spellings listed as they stand hit,
        // and "Shanxi" and "Shaanxi" give different provinces. The result is a short Chinese name
        // rather than an abbreviation, and unmatched input returns an empty string.
        String provice="";
        switch (name) {
            case "Beijing":
                provice = "北京";
                break;
            case "Tianjin":
                provice = "天津";
                break;
            case "Hebei":
                provice = "河北";
                break;
            case "Shanxi":
                provice = "山西";
                break;
            case "Neimenggu":
                provice = "内蒙";
                break;
            case "Liaoning":
                provice = "辽宁";
                break;
            case "Jilin":
                provice = "吉林";
                break;
            case "Heilongjiang":
                provice = "黑龙江";
                break;
            case "Shanghai":
                provice = "上海";
                break;
            case "Jiangsu":
                provice = "江苏";
                break;
            case "Zhejiang":
                provice = "浙江";
                break;
            case "Anhui":
                provice = "安徽";
                break;
            case "Fujian":
                provice = "福建";
                break;
            case "Jiangxi":
                provice = "江西";
                break;
            case "Shandong":
                provice = "山东";
                break;
            case "Henan":
                provice = "河南";
                break;
            case "Hubei":
                provice = "湖北";
                break;
            case "Hunan":
                provice = "湖南";
                break;
            case "Guangdong":
                provice = "广东";
                break;
            case "Guangxi":
                provice = "广西";
                break;
            case "Hainan":
                provice = "海南";
                break;
            case "Chongqin":
                provice = "重庆";
                break;
            case "Sichuan":
                provice = "四川";
                break;
            case "Guizhou":
                provice = "贵州";
                break;
            case "Yunnan":
                provice = "云南";
                break;
            case "Xizang":
                provice = "西藏";
                break;
            case "Shaanxi":
                provice = "陕西";
                break;
            case "Gansu":
                provice = "甘肃";
                break;
            case "Qinghai":
                provice = "青海";
                break;
            case "Ningxia":
                provice = "宁夏";
                break;
            case "Xinjiang":
                provice = "新疆";
                break;
            case "Xianggang":
                provice = "香港";
                break;
            case "Aomen":
                provice = "澳门";
                break;
            case "Taiwan":
                provice = "台湾";
                break;
        }
        return provice;
    }

    /**
     * 获取开锁（上锁）命令码
     * @param carNumber
     * @return
     */
    public static byte [] getBlueIO(String carNumber,String pn,String pass){
        // Builds a 13-byte frame. Byte 0 is 0x0C and byte 1 is the province code, and for a
        // seven-character plate bytes 2–7 hold the low eight bits of each remaining character.
        // Byte 8 is the fixed value 0x37, bytes 9–11 hold the password and byte 12 holds a
        // checksum.
        byte []command=new byte[13];
        command[0]=0x0C;
        command[1]=getCarNumberProvinceInt(carNumber.substring(0,1));
        for (int i = 1; i <carNumber.length(); i++) {
            command[i+1]=(byte) carNumber.substring(i,i+1).toCharArray()[0];
        }
        command[8]=0x37;//类型
         //密码
        String strPass= Integer.toHexString(Integer.parseInt(pass));
        switch (strPass.length()){
            case 1:
                strPass="00000"+strPass;
                break;
            case 2:
                strPass="0000"+strPass;
                break;
            case 3:
                strPass="000"+strPass;
                break;
            case 4:
                strPass="00"+strPass;
                break;
            case 5:
                strPass="0"+strPass;
                break;
        }
        int j=9;
        for (int i = 0; i < strPass.length(); i+=2) {
            command[j]=(byte) Integer.parseInt(strPass.substring(i,i+2),16);
            j++;
        }
        // This checksum is an additive sum of bytes 0–11 rather than an XOR; byte arithmetic
        // wraps, so it is the sum modulo 256.
        for (int i = 0; i < command.length-1; i++) {
            command[12]+=command[i];
        }
        return command;
    }


    /**
     * 获取开锁（上锁）命令码
     * @param carNumber
     * @param
     * @return
     */
    public static byte [] getBlueIO(String carNumber,String id,int empower,boolean isForce){
        // 通过反射获取 phone 服务，结果未使用
        try {
            Class<?> c = Class.forName("android.os.ServiceManager");
            Method md = c.getMethod("getService", String.class);
            IBinder b = null;
            try {
                b = (IBinder) md.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Builds a 17-byte frame. Byte 0 is 0x82 when isForce is set and 0x80 otherwise, and byte
        // 1 is 0x0E, which is 14, the count of bytes 2–15 between it and the checksum. Byte 2
        // holds the province code, bytes 3–8 the plate, bytes 9–14 the id, byte 15 the fixed value
        // 0x03 and byte 16 the XOR checksum.
        byte []command=new byte[17];
        if(isForce){
            command[0]=(byte)0x82;//类型
        }else {
            command[0]=(byte)0x80;//类型
        }
        command[1]=0x0E;
        command[2]=getCarNumberProvinceInt(carNumber.substring(0,1));
        // Padding happens after the province byte is taken, so characters 1–6 of the padded
        // seven-character string fill bytes 3–8.
        carNumber = getAddZero(carNumber,7);
        for (int i = 1; i < carNumber.length(); i++) {
            // Only a 警 in the last position is encoded specially, as 0x22; every other character
            // keeps its low eight bits.
            if(i+1==carNumber.length()&&carNumber.substring(i,i+1).equals("警")){
                command[i+2]=(byte) 0x22;
            }else {
                command[i + 2] = (byte) carNumber.substring(i, i + 1).toCharArray()[0];
            }
        }

        // The id is read as hex, padded to twelve digits and cut into six byte pairs, e.g. "1A2B"
        // becomes "000000001A2B" and bytes 00 00 00 00 1A 2B. Non-hex characters throw
        // NumberFormatException, and an id longer than twelve digits contributes only its first
        // twelve.
        id = getAddZero(id,12);
        int j=9;
        for (int i = 0; i <= 10; i+=2) {
            command[j]=(byte) Integer.parseInt(id.substring(i,i+2),16);
            j++;
        }
        command[15]=0x03;
        // XORs bytes 0–15 into byte 16, which starts at zero in a new array.
        for (int i = 0,len = command.length-1; i < len; i++) {
            command[16]^=command[i];
        }
        return command;
    }

    /**
     * 获取增加升级命令码
     * @param carNumber
     * @param id
     * @param empower
     * @return
     */
    public static byte[] getAdd_Updata(String carNumber,String id,int empower){
        // 通过反射获取 phone 服务，结果未使用
        try {
            Class<?> c = Class.forName("android.os.ServiceManager");
            Method md = c.getMethod("getService", String.class);
            IBinder b = null;
            try {
                b = (IBinder) md.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Same 17-byte layout as the four-argument getBlueIO, but with type 0x90, the plate used
        // without padding and byte 15 set to the low eight bits of empower.
        byte []command=new byte[17];
        command[0]=(byte)0x90;//类型
        command[1]=0x0E;
        command[2]=getCarNumberProvinceInt(carNumber.substring(0,1));
        for (int i = 1; i < carNumber.length(); i++) {
            command[i+2]=(byte) carNumber.substring(i,i+1).toCharArray()[0];
        }

        id = getAddZero(id,12);
        int j=9;
        for (int i = 0; i <= 10; i+=2) {
            command[j]=(byte) Integer.parseInt(id.substring(i,i+2),16);
            j++;
        }
        command[15]=(byte) empower;
        for (int i = 0,len = command.length-1; i < len; i++) {
            command[16]^=command[i];
        }
        return command;
    }

    /**
     * 在字符串前补零至指定长度
     * @param length
     * @return
     */
    public static String getAddZero(String sum,int length){
        // Strings already at or beyond length are returned as they are, never cut; e.g. ("1A2B",
        // 6) gives "001A2B" and ("1A2B", 3) gives "1A2B".
        String strPass = sum;
        int addZero = length - sum.length();
        if(addZero>0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < addZero; i++) {
                sb.append("0");
            }
            strPass = sb.toString()+strPass;
        }
        return strPass;
    }
    /**
     * 获取删除命令码
     * @param carNumber
     * @param id
     * @param empower
     * @return
     */
    public static byte[] getDele(String carNumber,String id,int empower){
        // Takes the getAdd_Updata frame and changes only the type byte to 0x91. Byte 16 must be
        // reset before the XOR loop, since ^= would otherwise fold the old checksum into the new
        // one.
        byte []command=getAdd_Updata(carNumber,id,empower);
        command[0]=(byte) 0x91;
        command[16]=0x00;
        int j=command.length-1;
        for (int i = 0; i < j;i++) {
            command[16]^=command[i];
        }
        return command;
    }
    /**
     * 获取用户添加命令码
     * @param carNumber
     * @param userID
     * @param empower
     * @return
     */
    public static byte[] getBlueIO3(String carNumber,String userID,int empower){
        // 通过反射获取 phone 服务，结果未使用
        try {
            Class<?> c = Class.forName("android.os.ServiceManager");
            Method md = c.getMethod("getService", String.class);
            IBinder b = null;
            try {
                b = (IBinder) md.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Same layout as getAdd_Updata with type 0x80, except the user id is a decimal string
        // converted to hex first. For example, "1000" becomes "3e8", is padded to "0000000003e8"
        // and gives bytes 00 00 00 00 03 E8; a non-decimal userID throws NumberFormatException.
        byte []command=new byte[17];
        command[0]=(byte)0x80;//类型
        command[1]=0x0E;
        command[2]=getCarNumberProvinceInt(carNumber.substring(0,1));
        for (int i = 1; i < carNumber.length(); i++) {
            command[i+2]=(byte) carNumber.substring(i,i+1).toCharArray()[0];
        }

        String strID= Integer.toHexString(Integer.parseInt(userID));

        strID = getAddZero(strID,12);
        int j=0;
        for (int i = 0; i <= 10; i+=2) {
            command[9+j]=(byte) Integer.parseInt(strID.substring(i,i+2),16);
            j++;
        }
        command[15]=(byte) empower;
        for (int i = 0,len = command.length-1; i < len; i++) {
            command[16]^=command[i];
        }
        return command;
    }
    /**
     * 获取蓝牙设备名称
     * @param results
     * @return
     */
    public static String getIntByte_BLE(byte[] results){
        // Keeps the six characters at positions 3–8 of the full name, so "XYZ123456" gives
        // "123456"; a name shorter than nine characters gives an empty string.
        String newString = getComplteName(results);
        if(newString.length()>=9){
            newString = newString.substring(3,9);
        }else {
            newString = "";
        }
        return newString;
    }

    /**
     * 获取完整蓝牙设备名称
     * @param results
     * @return
     */
    public static String getComplteName(byte[] results) {
        // results[0] is the name length and the following bytes are the name, so results[0] must
        // lie between 0 and results.length - 1. Each byte becomes one char with no charset
        // decoding, and the trimmed text is returned. Null or empty input gives an empty string.
        String newString = "";
        if(results!=null&&results.length>0) {
            int length = results[0];
            byte[] results1 = new byte[length];
            for (int i = 0; i < results1.length; i++) {
                results1[i] = results[i + 1];
            }
            for (int i = 0; i < results1.length; i++) {
                newString += (char) results1[i];
            }
            newString = newString.trim();
        }
        return newString;
    }
    /**
     * 获取设备名称
     * @param data
     * @return
     */
    public static String getDeviceName_WIFI(byte[] data){
        // Skips the first four bytes and turns each remaining byte into one char with no charset
        // decoding; arrays of four bytes or fewer give an empty string.
        int len = data.length;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 4; i < len; i++) {
            stringBuilder.append((char)(data[i] ));
        }
        return stringBuilder.toString();
    }
    /**
     * 获取车牌号码
     * @param carNumberInt
     * @return
     */
    public static String getCarNumber_WIFI(String carNumberInt){
        // Drops the first character; an empty string throws StringIndexOutOfBoundsException.
        return carNumberInt.substring(1,carNumberInt.length());
    }
    /**
     * 获取校验时间
     * @return
     */
    public static byte[] getTimePackage(){
        // Builds a 17-byte frame with type 0x92 and length 0x0E. The part counts of the two split
        // strings decide how many bytes the loops write, and those bytes (2–8, then 9–15) are all
        // set to 0xFF.
        byte []command=new byte[17];
        command[0]=(byte)0x92;//类型
        command[1]=0x0E;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time =format.format(new Date());
        // Splitting the four-digit year into two-digit halves gives the current time seven parts,
        // the same count as standTime.
        time = time.substring(0,2)+"-"+time.substring(2,time.length());
        String standTime="20-16-08-31-10-16-58";
        String[] strtime = time.split("-");
        String[] strst = standTime.split("-");
        for (int i = 0,len = strtime.length; i < len; i++) {
            command[i+2]=(byte) 0xFF;
        }
        for (int i = 0,len = strst.length; i < len; i++) {
            command[strtime.length+i+2]=(byte) 0xFF;
        }
        command[16]=0x00;
        // With fourteen 0xFF bytes cancelling out in pairs, the checksum is 0x92 ^ 0x0E = 0x9C.
        for (int i = 0; i <16; i++) {
            command[16]^=command[i];
        }
        return command;
    }
    /**
     * 获取用户ID
     * @param phone
     * @return
     */
    public static byte[] getId(String phone){
        // Builds a 9-byte frame: type 0x81, length 0x06, six id bytes in 2–7 and an XOR checksum
        // over bytes 0–7.
        byte []command=new byte[9];
        command[0]=(byte)0x81;//类型
        command[1]=0x06;
        // The phone digits are read as hex pairs, so decimal digits land unchanged in each nibble:
        // "123456" pads to "000000123456" and gives bytes 00 00 00 12 34 56. If the string is
        // longer, only its first twelve characters are used.
        String userId = getAddZero(phone,12);
        for (int i = 0,j=0; i < 6; i++,j+=2) {
            command[i+2]=(byte) Integer.parseInt(userId.substring(j,j+2),16);
        }
        command[8]=0x00;
        for (int i = 0; i <8; i++) {
            command[8]^=command[i];
        }
        return command;
    }
    /**
     * 获取进入设置命令码
     * @param comunityID
     * @param pass
     * @return
     */
    public static byte[] getEnterSettingMode(String comunityID,String pass){
        // Builds a 13-byte frame: type 0x89, length 0x0A for the ten bytes 2–11, four bytes of
        // community id, six password bytes and an XOR checksum in byte 12.
        byte []command=new byte[13];
        command[0]=(byte)0x89;//类型
        command[1]=0x0A;
        // The community id is hex, padded to eight digits and cut into four byte pairs, e.g.
        // "12AB" gives 00 00 12 AB.
        String address = getAddZero(comunityID,8);
        for (int i = 0,j=0; i <= 6; i+=2,j++) {
            command[j+2]=(byte) Integer.parseInt(address.substring(i,i+2),16);
        }
        int n = 6-pass.length();
        if (n>0){
            StringBuilder sb=new StringBuilder();
            for (int i = 0; i < n; i++){
                sb.append("0");
            }
            pass=sb.toString()+pass;
        }
        // Each password character c becomes the byte 0x3c, which for digits 0–9 is that digit's
        // ASCII code: "5" becomes 0x35. The password is first padded with leading zeros to six
        // characters, and only its first six are used.
        for (int i = 0; i < 6; i++) {
            command[i+6]=(byte) Integer.parseInt("3"+pass.substring(i,i+1),16);
        }
        command[12]=0x00;
        for (int i = 0; i <12; i++) {
            command[12]^=command[i];
        }
        return command;
    }

    /**
     * 获取退出设置命令码
     * @param comunityID
     * @param pass
     * @return
     */
    public static byte[] getExit(String comunityID,String pass){
        // Reuses the entry frame and changes only the type to 0x88; byte 12 is cleared before the
        // XOR loop so the old checksum does not fold into the new one.
        byte []command=getEnterSettingMode(comunityID,pass);
        command[0]=(byte)0x88;//类型
        command[12]=0x00;
        for (int i = 0; i <12; i++) {
            command[12]^=command[i];
        }
        return command;
    }
}
