/*
 * Builds fixed-layout byte frames for a lock or gate device from plate numbers, user or password
 * numbers and mode settings, and reads device names back out of received advertisement bytes. A
 * plate is split into a province index byte, taken from the shared abbreviation tables, followed
 * by its remaining characters as one byte each. Numeric fields are left-padded with getAddZero and
 * written as big-endian bytes from hex text. Most frames start with a command byte and a second
 * byte equal to the frame length minus three, and end with an XOR of all earlier bytes; the first
 * getBlueIO overload ends with an additive sum instead. getDele and getExit call another builder,
 * change its command byte and recompute the checksum, so they depend on that builder's layout.
 */
package com.pellevex.anjia.temp.ConnService.OpenBrakeCommand;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Brake_CommandCode {

    /**
     * These replies are compared as hex text of the received bytes.
     */
    public static final String OK = "4f4b";
    public static final String NG = "4e47";

    /**
     * 车牌转换：省份简称换成编号
     *
     * @param nubmers
     * @return
     */
    public static String getCarNumberInt(String nubmers) {
        // The province must be the first character; an unmatched one gives -1, so the result
        // starts with "-1". Example: "粤B12345" → 18 + "B12345" = "18B12345". An empty string makes
        // substring throw StringIndexOutOfBoundsException.
        String numberOne = nubmers.substring(0, 1);
        int sbNubmer = getCarNumberProvinceInt(numberOne);
        String numberOthers = nubmers.substring(1, nubmers.length());
        return sbNubmer + numberOthers;
    }


    /**
     * 车牌转换：编号换成省份简称
     *
     * @param nubmers
     * @return
     */
    public static String getCarNumberString(String nubmers) {

        String sbNumber;

        // Indices below 10 lose their leading zero in getCarNumberInt, e.g. "京A12345" → "0A12345"
        // (7 chars); prefixing "0" gives "00A12345", so the two-digit parse below reads "00" → 0 →
        // 京. An 8-character input is left as it is.
        if (nubmers.length() != 8) {
            nubmers = "0" + nubmers;
        }

        // parseInt throws NumberFormatException if the first two characters are not decimal
        // digits.
        int number = Integer.parseInt(nubmers.substring(0, 2));
        sbNumber = getCarnumberProvinceString(number);
        String indexReson = nubmers.substring(2, nubmers.length());
        return sbNumber + indexReson;
    }

    public static String getCarnumberProvinceString(int index) {
        String carNumber = "";
        // Indices 0 to 35 give an abbreviation, and any other index gives "", so the caller's
        // result then has no province. This table is the inverse of getCarNumberProvinceInt for
        // those 36 indices.
        switch (index) {
            case 0:
                carNumber = "京";
                break;
            case 1:
                carNumber = "津";
                break;
            case 2:
                carNumber = "冀";
                break;
            case 3:
                carNumber = "晋";
                break;
            case 4:
                carNumber = "蒙";
                break;
            case 5:
                carNumber = "辽";
                break;
            case 6:
                carNumber = "吉";
                break;
            case 7:
                carNumber = "黑";
                break;
            case 8:
                carNumber = "沪";
                break;
            case 9:
                carNumber = "苏";
                break;
            case 10:
                carNumber = "浙";
                break;
            case 11:
                carNumber = "皖";
                break;
            case 12:
                carNumber = "闽";
                break;
            case 13:
                carNumber = "赣";
                break;
            case 14:
                carNumber = "鲁";
                break;
            case 15:
                carNumber = "豫";
                break;
            case 16:
                carNumber = "鄂";
                break;
            case 17:
                carNumber = "湘";
                break;
            case 18:
                carNumber = "粤";
                break;
            case 19:
                carNumber = "桂";
                break;
            case 20:
                carNumber = "琼";
                break;
            case 21:
                carNumber = "渝";
                break;
            case 22:
                carNumber = "川";
                break;
            case 23:
                carNumber = "贵";
                break;
            case 24:
                carNumber = "云";
                break;
            case 25:
                carNumber = "藏";
                break;
            case 26:
                carNumber = "陕";
                break;
            case 27:
                carNumber = "甘";
                break;
            case 28:
                carNumber = "青";
                break;
            case 29:
                carNumber = "宁";
                break;
            case 30:
                carNumber = "新";
                break;
            case 31:
                carNumber = "港";
                break;
            case 32:
                carNumber = "澳";
                break;
            case 33:
                carNumber = "台";
                break;
            case 34:
                carNumber = "警";
                break;
            case 35:
                carNumber = "军";
                break;
            default:
                break;

        }
        return carNumber;
    }

    public static  byte getCarNumberProvinceInt(String pinyin) {
        byte index = -1;
        // "K" → 75 has no entry in getCarnumberProvinceString, so it cannot be turned back into a
        // character. Any unlisted input gives -1, which is written as 0xFF when stored as a frame
        // byte. A null argument makes the string switch throw NullPointerException.
        switch (pinyin) {
            case "京":
                index = 0;
                break;
            case "津":
                index = 1;
                break;
            case "冀":
                index = 2;
                break;
            case "晋":
                index = 3;
                break;
            case "蒙":
                index = 4;
                break;
            case "辽":
                index = 5;
                break;
            case "吉":
                index = 6;
                break;
            case "黑":
                index = 7;
                break;
            case "沪":
                index = 8;
                break;
            case "苏":
                index = 9;
                break;
            case "浙":
                index = 10;
                break;
            case "皖":
                index = 11;
                break;
            case "闽":
                index = 12;
                break;
            case "赣":
                index = 13;
                break;
            case "鲁":
                index = 14;
                break;
            case "豫":
                index = 15;
                break;
            case "鄂":
                index = 16;
                break;
            case "湘":
                index = 17;
                break;
            case "粤":
                index = 18;
                break;
            case "桂":
                index = 19;
                break;
            case "琼":
                index = 20;
                break;
            case "渝":
                index = 21;
                break;
            case "川":
                index = 22;
                break;
            case "贵":
                index = 23;
                break;
            case "云":
                index = 24;
                break;
            case "藏":
                index = 25;
                break;
            case "陕":
                index = 26;
                break;
            case "甘":
                index = 27;
                break;
            case "青":
                index = 28;
                break;
            case "宁":
                index = 29;
                break;
            case "新":
                index = 30;
                break;
            case "港":
                index = 31;
                break;
            case "澳":
                index = 32;
                break;
            case "台":
                index = 33;
                break;
            case "警":
                index = 34;
                break;
            case "军":
                index = 35;
                break;
            case "K":
                index = 75;
                break;
            default:
                index = -1;
                break;
        }

        return index;
    }

    /***
     * 根据省份全名返回车牌简称
     *
     * @return
     */
    public static String reasonGetProvinceJ(String reason) {
        // Only exact full names with their suffix match; a short form such as "广东" falls to the
        // default and returns "".
        switch (reason) {
            case "北京市":
                reason = "京";
                break;
            case "天津市":
                reason = "津";
                break;
            case "河北省":
                reason = "冀";
                break;
            case "山西省":
                reason = "晋";
                break;
            case "内蒙古自治区":
                reason = "蒙";
                break;
            case "辽宁省":
                reason = "辽";
                break;
            case "吉林省":
                reason = "吉";
                break;
            case "黑龙江省":
                reason = "黑";
                break;
            case "上海市":
                reason = "沪";
                break;
            case "江苏省":
                reason = "苏";
                break;
            case "浙江省":
                reason = "浙";
                break;
            case "安徽省":
                reason = "皖";
                break;
            case "福建省":
                reason = "闽";
                break;
            case "江西省":
                reason = "赣";
                break;
            case "山东省":
                reason = "鲁";
                break;
            case "河南省":
                reason = "豫";
                break;
            case "湖北省":
                reason = "鄂";
                break;
            case "湖南省":
                reason = "湘";
                break;
            case "广东省":
                reason = "粤";
                break;
            case "广西壮族自治区":
                reason = "桂";
                break;
            case "海南省":
                reason = "琼";
                break;
            case "重庆市":
                reason = "渝";
                break;
            case "四川省":
                reason = "川";
                break;
            case "贵州省":
                reason = "贵";
                break;
            case "云南省":
                reason = "云";
                break;
            case "西藏自治区":
                reason = "藏";
                break;
            case "陕西省":
                reason = "陕";
                break;
            case "甘肃省":
                reason = "甘";
                break;
            case "青海省":
                reason = "青";
                break;
            case "宁夏回族自治区":
                reason = "宁";
                break;
            case "新疆维吾尔自治区":
                reason = "新";
                break;
            case "香港特别行政区":
                reason = "港";
                break;
            case "澳门特别行政区":
                reason = "澳";
                break;
            case "台湾省":
                reason = "台";
                break;
            default:
                reason = "";
                break;
        }
        return reason;
    }

    /***
     * 根据拼音返回省份名称
     *
     * @return
     */
    public static String reasonGetProvince(String reason) {

        // The match is exact and case-sensitive, and the result is the short name without 省 or 市;
        // any other spelling returns "".
        switch (reason) {
            //北京市
            case "Beijing":
                reason = "北京";
                break;
            //天津市
            case "Tianjin":
                reason = "天津";
                break;
            //上海市
            case "Shanghai":
                reason = "上海";
                break;
            //河北省
            case "Hebei":
                reason = "河北";
                break;
            //山西省
            case "Shanxi":
                reason = "山西";
                break;
            //内蒙古
            case "Neimenggu":
                reason = "内蒙";
                break;
            //辽宁
            case "Liaoning":
                reason = "辽宁";
                break;
            //吉林
            case "Jilin":
                reason = "吉林";
                break;
            //黑龙江
            case "Heilongjiang":
                reason = "黑龙江";
                break;

            //江苏
            case "Jiangsu":
                reason = "江苏";
                break;
            //安徽
            case "Anhui":
                reason = "安徽";
                break;
            //浙江
            case "Zhejiang":
                reason = "浙江";
                break;
            //福建
            case "Fujian":
                reason = "福建";
                break;
            //江西
            case "Jiangxi":
                reason = "江西";
                break;
            //山东
            case "Shandong":
                reason = "山东";
                break;

            //河南
            case "Henan":
                reason = "河南";
                break;
            //湖北
            case "Hubei":
                reason = "湖北";
                break;
            //湖南
            case "Hunan":
                reason = "湖南";
                break;
            //广东
            case "Guangdong":
                reason = "广东";
                break;
            //广西壮族自治区
            case "Guangxi":
                reason = "广西";
                break;
            //海南
            case "Hainan":
                reason = "海南";
                break;
            //重庆
            case "Chongqin":
                reason = "重庆";
                break;
            //四川
            case "Sichuan":
                reason = "四川";
                break;
            //贵州
            case "Guizhou":
                reason = "贵州";
                break;
            //云南
            case "Yunnan":
                reason = "云南";
                break;
            //西藏
            case "Xizang":
                reason = "西藏";
                break;

            //陕西
            case "Shaanxi":
                reason = "陕西";
                break;
            //甘肃
            case "Gansu":
                reason = "甘肃";
                break;
            //青海
            case "Qinghai":
                reason = "青海";
                break;
            //宁夏回族自治区
            case "Ningxia":
                reason = "宁夏";
                break;
            //新疆
            case "Xinjiang":
                reason = "新疆";
                break;
            //香港
            case "Xianggang":
                reason = "香港";
                break;
            //澳门
            case "Aomen":
                reason = "澳门";
                break;
            //台湾
            case "Taiwan":
                reason = "台湾";
                break;
            //默认
            default:
                reason = "";
                break;


        }
        return reason;
    }

    /**
     * 车牌与密码组包，末字节为累加和
     *
     * @param idCardNumber 十进制密码
     * @return
     */
    public static byte[] getBlueIO(String carnumber,String carNuber,
            String idCardNumber) {

        // Layout for a 7-character plate: [0]=0x0C, [1]=province index, [2..7]=six plate
        // characters, [8]=0x37, [9..11]=password bytes, [12]=sum.
        byte[] data = new byte[13];
        data[0] = 0x0C;
        int carNumNext=getCarNumberProvinceInt(carnumber.substring(0, 1));
        data[1] = (byte)carNumNext;

        for (int i = 1; i < carnumber.length(); i++) {
            // Casting a char to byte keeps only its low 8 bits, so ASCII letters and digits are
            // stored unchanged.
            data[i + 1] = (byte)carnumber.substring(i, i + 1).toCharArray()[0];
        }

        data[8] = 0x37;

        // The password is read as decimal and turned into hex, e.g. "123456" → "1e240" → padded to
        // "01e240" → bytes 0x01, 0xE2, 0x40 in data[9..11]. The switch pads to exactly six hex
        // digits, so the value is expected to lie between 0 and 16777215.
        String hex = Integer.toHexString( Integer.parseInt(idCardNumber));
        switch (hex.length()) {
            case 1:
                hex = "00000" + hex;
                break;
            case 2:
                hex = "0000" + hex;
                break;
            case 3:
                hex = "000" + hex;
                break;
            case 4:
                hex = "00" + hex;
                break;
            case 5:
                hex = "0" + hex;
                break;

            default:
                break;
        }
        int dataNum = 9;
     for (int i = 0; i < hex.length(); i += 2) {
         data[dataNum] = (byte) Integer.parseInt(hex.substring(i, i+2),16);
         dataNum++;
     }

        // Byte addition narrows back to a byte, so the sum wraps modulo 256. data[12] starts at 0
        // and is not part of its own sum.
        for (int i = 0; i < (data.length - 1); i++) {
            data[12] += data[i];
        }

        return data;
    }

    /**
     * 开锁
     *
     * 车牌、用户名组包，权限位固定为 1，末字节为异或校验
     *
     * @param
     * @return
     */
    public static byte[] getBlueIO(String carNuber, String AdmNumber,int userType, boolean isDevicesBattery) {

        // 取得 phone 服务，结果未使用
        try {
            Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            IBinder binder = (IBinder) method.invoke(null, new Object[]{"phone"});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        byte[] data = null;
        // Plates shorter than 8 characters use a 17-byte frame; 8-character plates use 18 bytes,
        // which moves the user id, permission and checksum bytes one place later.
        if (carNuber.length() < 8) {

            data = new byte[17];
            // The first byte is 0x82 when isDevicesBattery is true and 0x80 otherwise; the rest of
            // the frame does not depend on this flag.
            data[0] = (byte) ((isDevicesBattery) ? 0x82:0x80 );
            // 0x0e is 14, the 17-byte frame length minus three.
            data[1] = (byte) 0x0e;

            data[2] = getCarNumberProvinceInt(carNuber.substring(0, 1));
            // The province byte comes from the unpadded plate; a 7-character plate is not changed
            // by padding to 7.
            String newcarNumber = getAddZero(carNuber, 7);

            for (int i = 1; i < newcarNumber.length(); i++) {
                // Only a 警 in the last position becomes 0x22; any other non-ASCII character is cut
                // to its low byte by the cast.
                if (i + 1 == newcarNumber.length() && newcarNumber.substring(i, i + 1).equals("警")) {
                    data[i + 2] = (byte) 0x22;
                } else {
                    data[i + 2] = (byte) newcarNumber.substring(i, i + 1).toCharArray()[0];
                }

            }
            /**
             * userId
             */
            int datasNumber1 = 9;
            int datasNumber2 = 12; //用户名
            // AdmNumber is read as hex and left-padded to 12 characters; i = 0, 2, …, 10 gives six
            // bytes in data[9..14], e.g. "1A2B" → "000000001A2B" → 00 00 00 00 1A 2B. Longer input
            // is read only up to its first 12 characters, and non-hex characters throw
            // NumberFormatException.
            String newuserId = getAddZero(AdmNumber,datasNumber2);
            for (int i = 0; i <= datasNumber2-2; i += 2) {
                data[datasNumber1] = (byte) Integer.parseInt(newuserId.substring(i, i + 2), 16);
                datasNumber1++;
            }
            data[datasNumber1] = (byte) 1;
            // The last byte starts at 0 in a new array and is XORed with every earlier byte, so
            // the XOR of the whole frame, checksum included, is 0.
            for (int i = 0; i < data.length - 1; i++) {
                data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
            }

        } else {
            // 18-byte variant: 0x0f is 15 (18 − 3); plate characters fill data[3..9], the user id
            // fills data[10..15], data[16]=1 and data[17] is the checksum.
            data = new byte[18];
            data[0] = (byte) ((isDevicesBattery) ? 0x82:0x80 );
            data[1] = (byte) 0x0f;

            data[2] = getCarNumberProvinceInt(carNuber.substring(0, 1));
            String newcarNumber = getAddZero(carNuber, 8);

            for (int i = 1; i < newcarNumber.length(); i++) {
                if (i + 1 == newcarNumber.length() && newcarNumber.substring(i, i + 1).equals("警")) {
                    data[i + 2] = (byte) 0x22;
                } else {
                    data[i + 2] = (byte) newcarNumber.substring(i, i + 1).toCharArray()[0];
                }

            }
            /**
             * userId
             */
            int datasNumber1 = 10;
            int datasNumber2 = 12;
            String newuserId = getAddZero(AdmNumber,datasNumber2);
            for (int i = 0; i <= datasNumber2 - 2; i += 2) {
                data[datasNumber1] = (byte) Integer.parseInt(newuserId.substring(i, i + 2), 16);
                datasNumber1++;
            }
            data[datasNumber1] = (byte) 1;
            for (int i = 0; i < data.length - 1; i++) {
                data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
            }
        }

        return data;
    }


    public static byte[] getAdd_Updata(String carNuber, String AdmNumber,int userType) {

        // 取得 phone 服务，结果未使用
        try {
            Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            IBinder binder = (IBinder) method.invoke(null, new Object[]{"phone"});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Command 0x90 frame. Plate characters are copied without padding, so a 7-character plate
        // fills data[3..8] and the user id starts at data[9].
        byte[] data = new byte[17];
        data[0] = (byte)0x90;
        data[1] = (byte) 0x0e;

        data[2] = getCarNumberProvinceInt(carNuber.substring(0, 1));
        for (int i = 1; i < carNuber.length(); i++) {
            data[i + 2] = (byte) carNuber.substring(i, i + 1).toCharArray()[0];
        }
        int userId = 12;
        int datasNumber1 = 9;
        String newuserId = getAddZero(AdmNumber,userId);
        for (int i = 0; i <= userId-2; i += 2) {
            data[datasNumber1] = (byte) Integer.parseInt(newuserId.substring(i, i + 2), 16);
            datasNumber1++;
        }
        // Here the permission byte is userType, cut to its low 8 bits, where getBlueIO writes a
        // fixed 1.
        data[datasNumber1] = (byte) userType;
        for (int i = 0; i < data.length - 1; i++) {
            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }
        return data;
    }
    /**
     * Left-pads with '0' up to zero characters and never truncates, e.g. ("1A", 6) → "00001A",
     * while ("1234567", 6) comes back unchanged.
     */
    public static String getAddZero(String number, int zero) {
        int length = zero - number.length();
        StringBuilder addZero = new StringBuilder();


        if (length > 0) {
            addZero.delete(0, addZero.length());

            for (int j = 0; j < length; j++) {
                addZero.append("0");
            }
            number = addZero.toString() + number;
        }
        return number;
    }

    //删除
    public static byte[] getDele(String carNuber, String AdmNumber, int userType) {
        // Takes getAdd_Updata's layout, so any change there also changes delete frames.
        byte[] data = getAdd_Updata(carNuber, AdmNumber, userType);
        data[0] = (byte) 0x91;
        // The reset is needed because the array still holds getAdd_Updata's checksum; without it
        // the recomputed value would always be 0x90 ^ 0x91 = 0x01.
        data[data.length - 1] = 0x00;
        for (int i = 0; i < data.length - 1; i++) {

            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }
        return data;
    }


    /**
     * 车牌、十进制用户号与权限组包，末字节为异或校验
     *
     * @param idCardNumber 十进制用户号
     * @return
     */
    public static byte[] getBlueIO3(String carnumber, String idCardNumber,int userType) {
        // 取得 phone 服务，结果未使用
        try {
            Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            IBinder binder = (IBinder) method.invoke(null, new Object[]{"phone"});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        byte[] data = new byte[17];
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x0e;

        data[2] = getCarNumberProvinceInt(carnumber.substring(0, 1));
        for (int i = 1; i < carnumber.length(); i++) {
            data[i + 2] = (byte) carnumber.substring(i, i + 1).toCharArray()[0];
        }

        // The decimal user number becomes hex, e.g. "255" → "ff" → "0000000000ff" → 00 00 00 00 00
        // FF in data[9..14]. An int has at most 8 hex digits (negative values give their 8-digit
        // two's complement), so padding always reaches 12.
        String hex = Integer.toHexString( Integer.parseInt(idCardNumber));

       String newCard = getAddZero(hex,12);

        int datasNumber1 = 0;
        for (int i = 0; i <= 10; i += 2) {
            data[datasNumber1 + 9] = (byte) Integer.parseInt(newCard.substring(i, i + 2), 16);
            datasNumber1++;
        }
        // After six passes datasNumber1 is 6, so userType lands at data[15].
        data[datasNumber1 + 9] = (byte) userType;
        for (int i = 0; i < data.length - 1; i++) {
            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }


        return data;
    }

    /***
     * 从广播名中取第 3 到第 9 个字符
     *
     * @param byteDatas
     * @return
     */
    public static String getIntByte_BLE(byte[] byteDatas) {

        String reInt = "";

        String strName = getComplteName(byteDatas);
        // At least 9 characters are needed; the result is the 6 characters at indices 3 to 8, e.g.
        // "ABC123456XY" → "123456".
        if (strName.length() >= 9) {
            reInt = strName.substring(3, 9);
        } else {
            reInt = "";
        }
        return reInt;
    }

    /***
     * 首字节为长度，其后字节逐个转为字符
     *
     * @param
     * @return
     */
    public static String getComplteName(byte[] byteDatas) {

        String strName = "";

        int strLength = 0;

        if (byteDatas != null && byteDatas.length > 0) {
            // The declared length is clamped to the bytes actually present. A first byte of 0x80
            // or above is negative and clamps to 0, which gives "". Example: {3, 'a', 'b', 'c',
            // 'd'} → "abc".
            strLength = Math.max(0, Math.min((int) (byteDatas[0]), byteDatas.length - 1));
            byte[] info = new byte[strLength];
            for (int i = 0; i < strLength; i++) {
                info[i] = byteDatas[i + 1];
            }
            // 将byte转string
            String str = "";
            for (int j = 0; j < info.length; j++) {
                // Casting a byte to char sign-extends it, so bytes of 0x80 and above become
                // characters U+FF80 to U+FFFF, not Latin-1.
                str += (char) info[j];
            }
            // trim drops leading and trailing characters up to U+0020, which includes zero padding
            // bytes.
            strName = str.trim();
        }

        return strName;
    }

    public static String getDeviceName_WIFI(byte[] byteDatas) {
        int length = byteDatas.length;
        StringBuilder s = new StringBuilder();
        // The first 4 bytes are skipped, so fewer than 5 bytes gives "". There is no trim, so
        // trailing zero bytes stay as U+0000.
        for (int i = 4; i < length; i++) {
            s.append((char) byteDatas[i]);
        }

        return s.toString();
    }

    public static String getCarNumber_WIFI(String carNumber) {
        // Drops the first character; an empty string makes substring(1, 0) throw.
        return carNumber.substring(1,carNumber.length());
    }

    /**
     * 时间组包，时间字节均填 0xFF
     *
     * @return
     */
    public static byte[] getTimePackage() {

        byte[] data = new byte[17];

        data[0] = (byte) 0x92;
        data[1] = (byte) 0x0e;

        //时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String nowData = df.format(new Date());
        // Putting '-' after the first two year digits splits the text into 7 fields. Only that
        // count of 7 is used, because both loops below write 0xFF.
        nowData = nowData.substring(0, 2) + "-" + nowData.substring(2, nowData.length());
        //一个固定时间点
        String subData = "20-16-08-31-10-16-58";

        String[] nowDatas = nowData.split("-");
        String[] oldDatas = subData.split("-");
        //当前时间
        int length = nowDatas.length;
        // 7 + 7 fields fill data[2..15] with 0xFF whatever the clock says.
        for (int i = 0; i < length; i++) {
            data[i + 2] = (byte) 0xFF;
        }
        //固定时间
        int length1 = oldDatas.length;
        for (int i = 0; i < length1; i++) {
            data[i + length + 2] = (byte) 0xFF;
        }
        //校验和
        data[data.length - 1] = 0x00;
        // With every byte fixed, the checksum is always 0x92 ^ 0x0e = 0x9C, because the fourteen
        // 0xFF bytes cancel in pairs.
        for (int i = 0; i < data.length - 1; i++) {

            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }
        return data;
    }

    /***
     * 获取id组包
     * @param pn  十六进制id
     * @return
     */
    public static byte[] getId(String pn) {

        // 9-byte frame; 0x06 is 9 − 3.
        byte[] data = new byte[9];
        data[0] = (byte) 0x81;
        data[1] = (byte) 0x06;
        int datasNumber2 = 6;
        // pn is hex, e.g. "1234" → "000000001234" → 00 00 00 00 12 34 in data[2..7]; only its
        // first 12 characters are read.
        String newpn = getAddZero(pn, datasNumber2 * 2);
        for (int i = 0, j = 0; i < datasNumber2; i++, j += 2) {
            data[i + 2] = (byte) Integer.parseInt(newpn.substring(j, j + 2), 16);
        }
        data[data.length - 1] = 0x00;
        for (int i = 0; i < data.length - 1; i++) {

            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }

        return data;
    }

    /***
     * 进入设置模式
     *
     * @param comunityID
     * @param pass
     * @return
     */
    public static byte[] getEnterSettingMode(String comunityID, String pass) {
        byte[] data = new byte[13];
        data[0] = (byte) 0x89;
        data[1] = (byte) 0x0A;
        int zero = 8;
        // comunityID is hex padded to 8 characters, giving four bytes in data[2..5], e.g. "1F" →
        // 00 00 00 1F.
        String newcomun = getAddZero(comunityID, zero);
        for (int i = 0, j = 0; i <= zero - 2; i += 2, j++) {
            data[j + 2] = (byte) Integer.parseInt(newcomun.substring(i, i + 2), 16);
        }
        int scer = 6;//密码位数
        // Pads the password to 6 characters the same way getAddZero does; a longer password is
        // kept, but only its first 6 characters are read.
        int tepmBit = scer - pass.length();
        StringBuilder addZreo = new StringBuilder();
        String newScer;
        if (tepmBit > 0) {
            addZreo.delete(0, addZreo.length());
            for (int i = 0; i < tepmBit; i++) {
                addZreo.append("0");
            }
            addZreo.append(pass);
            newScer = addZreo.toString();
        } else {
            newScer = pass;
        }
        for (int i = 0; i < scer; i++) {
            // "3" + digit read as hex gives 0x30 + digit, the ASCII code of that digit, e.g.
            // "001234" → 30 30 31 32 33 34 in data[6..11]. A non-hex character throws
            // NumberFormatException.
            data[i + 6] = (byte) Integer.parseInt("3" + newScer.substring(i, i + 1), 16);
        }
        data[data.length - 1] = 0x00;
        for (int i = 0; i < data.length - 1; i++) {

            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }
        return data;

    }

    /**
     * 退出设置模式
     *
     * @param
     * @return
     */
    public static byte[] getExit(String comunityID, String pass) {
        // Uses the enter-settings layout, with command byte 0x88 in place of 0x89.
        byte[] data = getEnterSettingMode(comunityID, pass);
        data[0] = (byte) 0x88;
        // Without this reset the old checksum would be folded in, and the result would always be
        // 0x89 ^ 0x88 = 0x01.
        data[data.length - 1] = 0x00;
        for (int i = 0; i < data.length - 1; i++) {

            data[data.length - 1] = (byte) (data[i] ^ data[data.length - 1]);
        }
        return data;
    }

}
