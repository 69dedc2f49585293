/*
 * Builds fixed-length byte command frames. Each public builder takes an array from
 * PublicDataHandler.getHead, fills fixed indexes and returns whatever
 * PublicDataHandler.CalculationCheck makes of it. In every builder byte 2 is set to the array
 * length minus three, so changing a length needs a matching change there. Digit strings are mostly
 * packed two per byte by prefixing "0x", calling hexStringToBytes and taking element 1. Several
 * builders stamp the current time from DateUtil, and the card builder can fall back to a phone
 * number read from SharedPreferencesUtil.
 */
package com.pellevex.anjia.util;

import android.text.TextUtils;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;

import java.util.Date;

import org.xutils.common.util.LogUtil;

public class InstructionSet {
    /**
     * Eight-byte frame: setPass puts the decimal password, as four bytes with the low byte first,
     * at indexes 3 to 6, and byte 7 is not written here. buildExitSetting below has the same
     * layout under "E7".
     */
    public static byte[] buildSetting(String pass){
        byte [] bytes= PublicDataHandler.getHead("E0",8);
        bytes[2]=0x05;
        setPass(bytes,pass,3);
        return PublicDataHandler.CalculationCheck(bytes);
    }
    public static byte[] buildExitSetting(String pass){
        byte [] bytes= PublicDataHandler.getHead("E7",8);
        bytes[2]=0x05;
        setPass(bytes,pass,3);
        return PublicDataHandler.CalculationCheck(bytes);
    }

    /**
     * Sixteen-byte frame: four setVia bytes at 3 to 6, the phone number as six packed-digit bytes
     * at 7 to 12, and the zero-padded date value at 13 and 14.
     */
    public static byte[] buildAddMember(String viaPwd,String phoneNum,String date){
        byte [] bytes= PublicDataHandler.getHead("E1",16);
        bytes[2]=0x0D;
        setVia(bytes,viaPwd, 3);
        setPhone(bytes, phoneNum);
        setAuthorizationDate(bytes, date);
        return PublicDataHandler.CalculationCheck(bytes);
    }

    /**
     * Five-byte frame whose only payload is the caller's userType at index 3.
     */
    public static byte[] buildAddCardMember(byte userType){
        byte [] bytes= PublicDataHandler.getHead("E6",5);
        bytes[2]=0x02;
        bytes[3]=userType;
        return PublicDataHandler.CalculationCheck(bytes);
    }


    /**
     * Password at 3 to 6, a fixed 0x01 at 7, then the phone packed at 8 to 13. A leading "0" turns
     * 11 digits into 12, so "12345678901" becomes 01 23 45 67 89 01; fewer than 11 characters make
     * substring throw.
     */
    public static byte[] buildDeleteMember(String viaPwd,String phoneNum){
        byte [] bytes= PublicDataHandler.getHead("E2",15);
        bytes[2]=0x0C;
        setPass(bytes,viaPwd, 3);
        bytes[7]=0x01;
        StringBuffer s=new StringBuffer(phoneNum);
        s.insert(0,"0");
        bytes[8]=hexStringToBytes("0x"+s.substring(0,2))[1];
        bytes[9]=hexStringToBytes("0x"+s.substring(2,4))[1];
        bytes[10]=hexStringToBytes("0x"+s.substring(4,6))[1];
        bytes[11]=hexStringToBytes("0x"+s.substring(6,8))[1];
        bytes[12]=hexStringToBytes("0x"+s.substring(8,10))[1];
        bytes[13]=hexStringToBytes("0x"+s.substring(10,12))[1];
        return PublicDataHandler.CalculationCheck(bytes);
    }
    /**
     * Same command code as buildDeleteMember but a 10-byte frame, with the caller's salt and
     * cardNO at 7 and 8 in place of a phone number.
     */
    public static byte[] buildDeleteCardMember(String viaPwd,byte salt,byte cardNO){
        byte [] bytes= PublicDataHandler.getHead("E2",10);
        bytes[2]=0x07;
        setPass(bytes,viaPwd, 3);
        bytes[7]=salt;
        bytes[8]=cardNO;
        return PublicDataHandler.CalculationCheck(bytes);
    }

    /**
     * Pads pass to 12 characters with getAddZero and writes its six pairs, each read as two hex
     * digits, at begin to begin+5; "12" becomes 0x12.
     */
    private static void setPassWord(byte [] bytes,String pass,int begin){
        String addZero= PublicDataHandler.getAddZero(pass,12,true);
        bytes[begin+0]=hexStringToBytes("0x"+addZero.substring(0,2))[1];
        bytes[begin+1]=hexStringToBytes("0x"+addZero.substring(2,4))[1];
        bytes[begin+2]=hexStringToBytes("0x"+addZero.substring(4,6))[1];
        bytes[begin+3]=hexStringToBytes("0x"+addZero.substring(6,8))[1];
        bytes[begin+4]=hexStringToBytes("0x"+addZero.substring(8,10))[1];
        bytes[begin+5]=hexStringToBytes("0x"+addZero.substring(10,12))[1];
    }
    /**
     * Lengths 1 to 3 are zero-padded on the left to four, so "30" becomes "0030" and is written as
     * 0x00 at 13 and 0x30 at 14. An empty string makes substring throw, and beyond four characters
     * only the first four are used.
     */
    private static void setAuthorizationDate(byte [] bytes,String day){
        switch (day.length()){
            case 1:
                day="000"+day;
                break;
            case 2:
                day="00"+day;
                break;
            case 3:
                day="0"+day;
                break;
        }
        bytes[13]=hexStringToBytes("0x"+day.substring(0,2))[1];
        bytes[14]=hexStringToBytes("0x"+day.substring(2,4))[1];

    }
    /**
     * Each character's code takes one byte from index 3, so "1234" gives 0x31 0x32 0x33 0x34. In
     * the 12-byte frame, a pass longer than nine characters runs past the array and throws;
     * buildModifyLockPwd below works the same way under "E9".
     */
    public static byte[] buildModifyPwd(String pass){
		byte[] bytes = PublicDataHandler.getHead("EA",12);
        bytes[2]=0x09;
        for (int i=0;i<pass.length();i++){
            bytes[i+3]=(byte)pass.charAt(i);
        }
		return PublicDataHandler.CalculationCheck(bytes);
	}
    public static byte[] buildModifyLockPwd(String pass){
		byte[] bytes = PublicDataHandler.getHead("E9",12);
        bytes[2]=0x09;
        pass.split("");
        for (int i=0;i<pass.length();i++){
            bytes[i+3]=(byte)pass.charAt(i);
        }
		return PublicDataHandler.CalculationCheck(bytes);
	}
    /**
     * Four setVia bytes go at 3 to 6 and the current time at 9 to 14 through setTime, while bytes
     * 7 and 8 keep whatever getHead gave them.
     */
    @Deprecated
    public static byte[] buildOpenLock(String via){
        byte[] bytes = PublicDataHandler.getHead("E4",16);
        bytes[2]=0x0D;
        setVia(bytes,via, 3);
        setTime(bytes);
        return PublicDataHandler.CalculationCheck(bytes);
    }

    /**
     * Byte 3 is 0x00 here and 0x01 in buildVerifyComm. That builder shares this password encoding
     * at 4 to 7 but sends the current time at 8 to 13 instead of the phone number.
     */
    public static byte[] buildOpenLockComm(String via,String phoneNum){
        byte[] bytes = PublicDataHandler.getHead("E4",15);
        bytes[2]=0x0C;
        bytes[3]=0x00;
        String pwd =PublicDataHandler.getAddZero(Integer.toHexString(Integer.parseInt(via)),8,false);
        bytes[4] =hexStringToBytes("0x"+pwd.substring(6,8))[1];
        bytes[5] =hexStringToBytes("0x"+pwd.substring(4,6))[1];
        bytes[6] =hexStringToBytes("0x"+pwd.substring(2,4))[1];
        bytes[7] =hexStringToBytes("0x"+pwd.substring(0,2))[1];
        StringBuffer s=new StringBuffer(phoneNum);
        s.insert(0,"0");
        bytes[8]=hexStringToBytes("0x"+s.substring(0,2))[1];
        bytes[9]=hexStringToBytes("0x"+s.substring(2,4))[1];
        bytes[10]=hexStringToBytes("0x"+s.substring(4,6))[1];
        bytes[11]=hexStringToBytes("0x"+s.substring(6,8))[1];
        bytes[12]=hexStringToBytes("0x"+s.substring(8,10))[1];
        bytes[13]=hexStringToBytes("0x"+s.substring(10,12))[1];
        return PublicDataHandler.CalculationCheck(bytes);
    }
    public static byte[] buildVerifyComm(String password){
        byte[] bytes = PublicDataHandler.getHead("E4",15);
        bytes[2]=0x0C;
        bytes[3]=0x01;
        String pwd =PublicDataHandler.getAddZero(Integer.toHexString(Integer.parseInt(password)),8,false);
        bytes[4] =hexStringToBytes("0x"+pwd.substring(6,8))[1];
        bytes[5] =hexStringToBytes("0x"+pwd.substring(4,6))[1];
        bytes[6] =hexStringToBytes("0x"+pwd.substring(2,4))[1];
        bytes[7] =hexStringToBytes("0x"+pwd.substring(0,2))[1];
        // The yyyyMMddHHmmss text from index 2 drops the first two year digits, leaving
        // yyMMddHHmmss, whose six pairs are packed as digits, so minute "07" becomes 0x07.
        String date= DateUtil.formatDate("yyyyMMddHHmmss", new Date()).substring(2,14);
        bytes[8]=hexStringToBytes("0x"+date.substring(0,2))[1];
        bytes[9]=hexStringToBytes("0x"+date.substring(2,4))[1];
        bytes[10]=hexStringToBytes("0x"+date.substring(4,6))[1];
        bytes[11]=hexStringToBytes("0x"+date.substring(6,8))[1];
        bytes[12]=hexStringToBytes("0x"+date.substring(8,10))[1];
        bytes[13]=hexStringToBytes("0x"+date.substring(10,12))[1];
        return PublicDataHandler.CalculationCheck(bytes);
    }
    /**
     * Same yyMMddHHmmss packing as buildVerifyComm, but written at 9 to 14 to suit buildOpenLock's
     * 16-byte frame.
     */
    private static void setTime(byte [] bytes){

        String date= DateUtil.formatDate("yyyyMMddHHmmss", new Date()).substring(2,14);
        bytes[9]=hexStringToBytes("0x"+date.substring(0,2))[1];
        bytes[10]=hexStringToBytes("0x"+date.substring(2,4))[1];
        bytes[11]=hexStringToBytes("0x"+date.substring(4,6))[1];
        bytes[12]=hexStringToBytes("0x"+date.substring(6,8))[1];
        bytes[13]=hexStringToBytes("0x"+date.substring(8,10))[1];
        bytes[14]=hexStringToBytes("0x"+date.substring(10,12))[1];
    }
    /**
     * Turns 0 to 99 into packed decimal by adding 6 for each ten: 45 gives 45+4*6=69=0x45. Only
     * the low 8 bits of time are used, and above 99 the result no longer reads as two decimal
     * digits.
     */
    private static byte getByteTime(int time){
        return (byte) ((time&0xFF)+((time&0xFF)/10)*6);
    }

    /**
     * setMac fills bytes from index 3, with six groups reaching index 8. Byte 9 is 0xB0 plus
     * index, so index 2 gives 0xB2; above 79 the sum passes 0xFF and the cast keeps only the low 8
     * bits.
     */
    public static byte[] buildDataInstruction(String address, int index){
        byte [] bytes= PublicDataHandler.getHead("EE",11);
        bytes[2]=0x08;
        setMac(address,bytes);
        bytes[9]=  (byte) (0xB0+index);
        return PublicDataHandler.CalculationCheck(bytes);
    }
    /**
     * Sends the fixed password "7980" through setPass and the low 8 bits of index at byte 7.
     */
    public static byte[] buildDeleteUser(int index){
        byte [] bytes= PublicDataHandler.getHead("E2",9);
        bytes[2]=0x06;
        setPass(bytes,"7980", 3);
        bytes[7]=(byte) (0x00+index);
        return PublicDataHandler.CalculationCheck(bytes);
    }
    /**
     * The index argument is not read: byte 7 is always 0xFF, with the same fixed password as
     * buildDeleteUser.
     */
    public static byte[] bulidReadUser(int index){
        byte [] bytes= PublicDataHandler.getHead("E3",9);
        bytes[2]=0x06;
        setPass(bytes,"7980", 3);
        bytes[7]=(byte) (0xFF);
        return PublicDataHandler.CalculationCheck(bytes);
    }
    public static byte[] buildDays(int day){
        byte [] bytes= PublicDataHandler.getHead("EC",13);
        bytes[2]=0x0A;
        setDays(bytes,day);
        return PublicDataHandler.CalculationCheck(bytes);
    }

    /**
     * Bytes 0 to 4 are set directly, replacing any header bytes getHead placed there, and byte 5
     * takes the low 8 bits of ray. buildRecordResponse differs only in having 0x42 at 4 and 0x00
     * at 5.
     */
    public static byte[] buildAddCardsResponse(int ray){
        byte [] bytes= PublicDataHandler.getHead("EC",7);
        bytes[0]=(byte) 0x44;
        bytes[1]=(byte) 0x33;
        bytes[2]=(byte) 0x04;
        bytes[3]=(byte) 0x44;
        bytes[4]=(byte) 0x41;
        bytes[5]=(byte) ray;
        return PublicDataHandler.CalculationCheck(bytes);
    }
    public static byte[] buildRecordResponse(){
        byte [] bytes= PublicDataHandler.getHead("EC",7);
        bytes[0]=(byte) 0x44;
        bytes[1]=(byte) 0x33;
        bytes[2]=(byte) 0x04;
        bytes[3]=(byte) 0x44;
        bytes[4]=(byte) 0x42;
        bytes[5]=(byte) 0x00;
        return PublicDataHandler.CalculationCheck(bytes);
    }

    /**
     * Unlike setTime, this keeps all four year digits: yyyyMMddHHmm fills bytes 3 to 8 as packed
     * pairs. Bytes 9 and 10 are zero and byte 11 is the low 8 bits of day, so values above 255
     * wrap.
     */
    public static void setDays(byte[] bytes,int day){

        String date= DateUtil.formatDate("yyyyMMddHHmm", new Date());
        bytes[3]=hexStringToBytes("0x"+date.substring(0,2))[1];
        bytes[4]=hexStringToBytes("0x"+date.substring(2,4))[1];
        bytes[5]=hexStringToBytes("0x"+date.substring(4,6))[1];
        bytes[6]=hexStringToBytes("0x"+date.substring(6,8))[1];
        bytes[7]=hexStringToBytes("0x"+date.substring(8,10))[1];
        bytes[8]=hexStringToBytes("0x"+date.substring(10,12))[1];
        bytes[9] = 0x00;
        bytes[10] = 0x00;
        bytes[11] = (byte) day;

    }
    /**
     * Same leading-"0" packing as buildDeleteMember's phone field, but at 7 to 12 to fit
     * buildAddMember's layout.
     */
    private static void setPhone(byte [] bytes,String phoneNum){
        StringBuffer s=new StringBuffer(phoneNum);
        s.insert(0,"0");
        bytes[7]=hexStringToBytes("0x"+s.substring(0,2))[1];
        bytes[8]=hexStringToBytes("0x"+s.substring(2,4))[1];
        bytes[9]=hexStringToBytes("0x"+s.substring(4,6))[1];
        bytes[10]=hexStringToBytes("0x"+s.substring(6,8))[1];
        bytes[11]=hexStringToBytes("0x"+s.substring(8,10))[1];
        bytes[12]=hexStringToBytes("0x"+s.substring(10,12))[1];
    }
    /**
     * 把16进制的MAC地址,转成数组存入byte内
     * @param macAddress
     * @param bytes
     */
    private static void setMac(String macAddress,byte [] bytes){
        // Each colon-separated group is parsed as base 16 into one byte, starting at index 3;
        // non-hex text throws NumberFormatException.
        String [] mac=macAddress.split(":");
        for (int i=0;i<mac.length;i++){
            bytes[i+3]=(byte) Integer.parseInt(mac[i],16);
        }
    }
    /**
     * 将 String转换为byte[]
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Two characters make one byte, and an odd last character is dropped. With the "0x" prefix
        // callers add, element 0 pairs '0' with 'X', which charToByte maps to -1, so the intended
        // value sits at index 1: "0x25" yields 0x25 there.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 将char转换为byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        // A character's position in the uppercase table gives 0 to 15 and any other character
        // gives -1, which is why hexStringToBytes uppercases first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    static void setVia(byte[] bytes,String pass, int begin){
        // getAddFF pads pass to 12 characters, but only its first four pairs are written, at begin
        // to begin+3, each read as two hex digits.
        String addFF= PublicDataHandler.getAddFF(pass,12,true);
        bytes[begin+0]=hexStringToBytes("0x"+addFF.substring(0,2))[1];
        bytes[begin+1]=hexStringToBytes("0x"+addFF.substring(2,4))[1];
        bytes[begin+2]=hexStringToBytes("0x"+addFF.substring(4,6))[1];
        bytes[begin+3]=hexStringToBytes("0x"+addFF.substring(6,8))[1];
    }

    static void setPass(byte[] bytes,String pass, int begin){
        // Parses pass as a decimal int, converts it to hex text and pads it to eight characters,
        // then writes the pairs last-first at the fixed indexes 3 to 6; begin is not read. Hex
        // 00001f2c (7980) yields 2C 1F 00 00. Non-numeric text throws NumberFormatException.
        String pwd =PublicDataHandler.getAddZero(Integer.toHexString(Integer.parseInt(pass)),8,false);
        bytes[3] =hexStringToBytes("0x"+pwd.substring(6,8))[1];
        bytes[4] =hexStringToBytes("0x"+pwd.substring(4,6))[1];
        bytes[5] =hexStringToBytes("0x"+pwd.substring(2,4))[1];
        bytes[6] =hexStringToBytes("0x"+pwd.substring(0,2))[1];

    }

    /**
     * 密码各字符异或求和
     * @param pass
     * @return
     */
    public static int orSum(String pass){
        String addZero= PublicDataHandler.getAddZero(pass,8,true);
        int result=0;
        for (int i=0;i<pass.length();i++){
            if(i==0){
                result=pass.charAt(i);
                continue;
            }
            result=result^pass.charAt(i);
        }
        return result;
    }
    /**
     * 门禁密码开门指令
     * @param passWord 门禁密码
     * @return
     */
	public static byte[] buildOpenEntrance(String passWord,byte checkNum) {
		// The password, padded to six characters, goes into bytes 4 to 9 as digit values 0 to 9
		// rather than character codes. Byte 10 is the XOR of the character codes with checkNum:
		// "123456" with 0 gives 0x07. A non-digit throws NumberFormatException.
		byte [] bytes= PublicDataHandler.getHead("CF",12);
		String pwd =PublicDataHandler.getAddZero(passWord,6,true);
        bytes[2]=0x09;
		bytes[3]=0x01;
		bytes[4]=(byte) Integer.parseInt(pwd.substring(0,1));
		bytes[5]=(byte) Integer.parseInt(pwd.substring(1,2));
		bytes[6]=(byte) Integer.parseInt(pwd.substring(2,3));
		bytes[7]=(byte) Integer.parseInt(pwd.substring(3,4));
		bytes[8]=(byte) Integer.parseInt(pwd.substring(4,5));
		bytes[9]=(byte) Integer.parseInt(pwd.substring(5,6));
		bytes[10]=getCheckResult(pwd,checkNum);
		return PublicDataHandler.CalculationCheck(bytes);
	}
    /**
     * Passes passWord unchanged to orSum(String, byte); buildOpenEntrance hands it text that is
     * already padded.
     */
    public static byte getCheckResult(String passWord,byte checkNum){
        String addZero= PublicDataHandler.getAddZero(passWord,6,true);
        return orSum(passWord,checkNum);
    }
    /**
     * Same XOR as orSum(String), with num folded in at the end and the result cut to a byte.
     */
    public static byte orSum(String pass,byte num){
        String addZero= PublicDataHandler.getAddZero(pass,6,true);
        int result=0;
        for (int i=0;i<pass.length();i++){
            if(i==0){
                result=pass.charAt(i);
                continue;
            }
            result=result^pass.charAt(i);
        }
        return (byte) (result^num);
    }
	/**
	 * 门禁开门校验指令,附带当前时间
	 * @param num 8位数字
	 * @return
	 */
	public static byte[] buildOpenEntranceCheck(String num) {
		// num needs at least eight characters whose pairs parse as decimal. The time at 8 to 13
		// uses buildVerifyComm's yyMMddHHmmss packing.
		byte [] bytes= PublicDataHandler.getHead("CF",15);
        bytes[2]=0x0C;
		// Byte 3 follows Constant.currentUTC8Time: 0x00 below 60000, otherwise 0x02.
		if (Constant.currentUTC8Time<60000){
            bytes[3]=0x00;
        }else {
            bytes[3]=0x02;
        }

		// Each decimal pair is stored as its binary value, not BCD: "20" becomes 0x14, "05" 0x05.
		bytes[4]=hexStringToBytes("0x"+String.format("%02x", Integer.parseInt(num.substring(0,2))))[1];
		bytes[5]=hexStringToBytes("0x"+String.format("%02x", Integer.parseInt(num.substring(2,4))))[1];
		bytes[6]=hexStringToBytes("0x"+String.format("%02x", Integer.parseInt(num.substring(4,6))))[1];
		bytes[7]=hexStringToBytes("0x"+String.format("%02x", Integer.parseInt(num.substring(6,8))))[1];
		String date= DateUtil.formatDate("yyyyMMddHHmmss", new Date()).substring(2,14);
		bytes[8]=hexStringToBytes("0x"+date.substring(0,2))[1];
        bytes[9]=hexStringToBytes("0x"+date.substring(2,4))[1];
        bytes[10]=hexStringToBytes("0x"+date.substring(4,6))[1];
        bytes[11]=hexStringToBytes("0x"+date.substring(6,8))[1];
        bytes[12]=hexStringToBytes("0x"+date.substring(8,10))[1];
        bytes[13]=hexStringToBytes("0x"+date.substring(10,12))[1];
		return  PublicDataHandler.CalculationCheck(bytes);
	}

	/**
     * 激活门禁卡
     * @param time 6位,按两位一组写入
     * @param userPhone 为空时读取已保存的用户手机号
     * @return
     */
	public static byte[] buildOpenEntrnceSetCard(String buildNum, String unitNum, String time, int no, String userPhone) {
		byte [] bytes= PublicDataHandler.getHead("CD",14);
		bytes[2]=0x0B;
		bytes[3]=0x01;
        // The first write to byte 4 is replaced in both branches. Up to 99, byte 4 is 0 and byte 5
        // packs two digits, so 7 gives 0x07 and 35 gives 0x35. From 100, the hundreds go in byte 4
        // and the rest in byte 5, so 123 gives 0x01 and 0x23.
        int buildValue= Integer.parseInt(buildNum);
        bytes[4]=hexStringToBytes("0x"+(buildNum.length()<2?"0"+buildNum:buildNum))[1];
        if(buildValue<=99){
            bytes[4]=0x00;
            bytes[5]=hexStringToBytes("0x"+(buildValue<10?"0"+buildValue:""+buildValue))[1];
        }else {
            bytes[4]=hexStringToBytes("0x"+0+buildValue/100)[1];
            int x= buildValue-((buildValue/100)*100);
            bytes[5]=hexStringToBytes("0x"+(x<10?"0"+x:""+x))[1];
        }
		// unitNum needs two characters: with one, "0x" plus it decodes to a single element and
		// index 1 throws.
		bytes[6]=hexStringToBytes("0x"+unitNum)[1];
        // Bytes 7 and 8 pack the phone's characters 7 to 10, the last four digits of an 11-digit
        // number; a number ending 5678 gives 0x56 0x78.
        bytes[7]=hexStringToBytes("0x"+getPhone(userPhone,7,9))[1];
        bytes[8]=hexStringToBytes("0x"+getPhone(userPhone,9,11))[1];

		bytes[9]=hexStringToBytes("0x"+time.substring(0,2))[1];
        bytes[10]=hexStringToBytes("0x"+time.substring(2,4))[1];
        bytes[11]=hexStringToBytes("0x"+time.substring(4,6))[1];
		bytes[12]=(byte) no;

        // The logged frame is the array before CalculationCheck runs on it.
        LogUtil.e("激活门禁卡:"+ PublicDataHandler.byteToString(bytes));
		return PublicDataHandler.CalculationCheck(bytes);
	}
    /**
     * A null or empty phone falls back to the saved "userId" value, which also needs at least b
     * characters or substring throws.
     */
    private static String getPhone(String phone,int a,int b){
        phone=TextUtils.isEmpty(phone)? SharedPreferencesUtil.read("AXD", "userId",String.class,""):phone;
        return phone.substring(a,b);
    }
    /**
     * 门禁密码开门
     * @param passWord 门禁密码,补零至6位
     * @return
     */
	public static byte[] buildOpenEntrncePwd(String roomNum, String passWord) {
	    // The first four characters of roomNum and the six-character padded password are packed
	    // two digits per byte; password "123456" becomes 0x12 0x34 0x56 at 5 to 7.
	    String pwd = PublicDataHandler.getAddZero(passWord,6,true);
		byte[] bytes = PublicDataHandler.getHead("BC",9);
		bytes[2]=0x06;
		bytes[3]=hexStringToBytes("0x"+roomNum.substring(0,2))[1];
		bytes[4]=hexStringToBytes("0x"+roomNum.substring(2,4))[1];
		bytes[5]=hexStringToBytes("0x"+pwd.substring(0,2))[1];
		bytes[6]=hexStringToBytes("0x"+pwd.substring(2,4))[1];
		bytes[7]=hexStringToBytes("0x"+pwd.substring(4,6))[1];
		return PublicDataHandler.CalculationCheck(bytes);
	}

	/**
	 * 门禁忘记密码(挂失卡)
	 * @param passWord 8位
	 * @return
	 */
	public static byte[] buildOpenEntrnceSetCardForget (String passWord) {
		// Byte 3 is 0x02 here and 0x03 in the two builders below, which share this layout. The
		// first eight passWord characters are packed into 4 to 7, and bytes 8 to 10 are 0xFF.
		byte [] bytes= PublicDataHandler.getHead("CD",12);
		bytes[2]=0x09;
		bytes[3]=0x02;
		bytes[4]=hexStringToBytes("0x"+passWord.substring(0,2))[1];
		bytes[5]=hexStringToBytes("0x"+passWord.substring(2,4))[1];
		bytes[6]=hexStringToBytes("0x"+passWord.substring(4,6))[1];
		bytes[7]=hexStringToBytes("0x"+passWord.substring(6,8))[1];
        bytes[8]=-1;
        bytes[9]=-1;
        bytes[10]=-1;
		return PublicDataHandler.CalculationCheck(bytes);
	}

	/**
	 * 门禁忘记密码(激活门禁卡)
	 * @param passWord 8位
	 * @return
	 */
	public static byte[] buildOpenEntrnceSetCardForgettoActivity (String passWord) {
		// Produces the same frame as buildOpenEntrnceSetCardActivation: 0x03, eight packed
		// characters and three 0xFF bytes.
		byte [] bytes= PublicDataHandler.getHead("CD",12);
		bytes[2]=0x09;
		bytes[3]=0x03;
		bytes[4]=hexStringToBytes("0x"+passWord.substring(0,2))[1];
		bytes[5]=hexStringToBytes("0x"+passWord.substring(2,4))[1];
		bytes[6]=hexStringToBytes("0x"+passWord.substring(4,6))[1];
		bytes[7]=hexStringToBytes("0x"+passWord.substring(6,8))[1];
        bytes[8]=-1;
        bytes[9]=-1;
        bytes[10]=-1;
		return PublicDataHandler.CalculationCheck(bytes);
	}

	/**
	 * 门禁激活卡
	 * @param userPhone
	 * @return
	 */
	public static byte[] buildOpenEntrnceSetCardActivation (String userPhone) {
		// Only the first eight characters of userPhone are packed into 4 to 7, so an 11-digit
		// number sends just its leading eight.
		byte [] bytes= PublicDataHandler.getHead("CD",12);
		bytes[2]=0x09;
		bytes[3]=0x03;
		bytes[4]=hexStringToBytes("0x"+userPhone.substring(0,2))[1];
		bytes[5]=hexStringToBytes("0x"+userPhone.substring(2,4))[1];
		bytes[6]=hexStringToBytes("0x"+userPhone.substring(4,6))[1];
		bytes[7]=hexStringToBytes("0x"+userPhone.substring(6,8))[1];
        bytes[8]=-1;
        bytes[9]=-1;
        bytes[10]=-1;
		return PublicDataHandler.CalculationCheck(bytes);
	}
}
