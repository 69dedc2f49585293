/*
 * Builds outgoing lock command frames as byte arrays. Each builder takes a header from
 * PublicDataHandler.getHead, overwrites fixed positions with fields parsed from strings, and
 * returns the result of PublicDataHandler.CalculationCheck.
 */
package com.pellevex.anjia.carsebright.openlock.command;

public final class Lock {
	/**
	 * 读卡器指令：MAC 地址与补零后的编号按字节写入
	 */
    public static class AefReader{
        public static final String AERREAFER = "A1";
        public static final String OK=new String(new byte[]{(byte)0xdd,(byte)0xf0,0x00,0x2d});
        public static final String FAIL=new String(new byte[]{(byte)0xdd,(byte)0xf0,(byte)0xff,(byte)0xd2});

        public static byte[] getRead(String longThingId, String mac) {
            byte[] temp = PublicDataHandler.getHead(AERREAFER, 16);
            temp[1]=(byte)0xf0;
            temp[2]=(byte)0x0e;
            // Each colon-separated MAC group is parsed as hex into bytes 3 onward, so a six-group
            // MAC fills bytes 3 to 8.
            String[] macs=mac.split(":");
            for(int i=0;i<macs.length;i++){
                temp[3+i]=(byte)Integer.parseInt(macs[i], 16);
            }
            String str=PublicDataHandler.getAddZero(longThingId,12,false);
            // Pairs are parsed as decimal, not hex: a 12-digit ID such as "000000001234" gives
            // 0,0,0,0,12,34 in bytes 9 to 14. A non-digit pair throws NumberFormatException.
            for(int i=0,j=0;i<=str.length()-2;i=i+2,j++){
                temp[9+j]=(byte)Integer.parseInt(str.substring(i, i+2));
            }
            return PublicDataHandler.CalculationCheck(temp);
        }
    }
	/**
	 * 设置
	 */ 
	public static class Setting {
		public static final String SETING = "E1";
		public static final String SETTING_OK = "E03C10"+((char)4);
		public static final String SETTING_FAIL = "E03C11"+((char)5);
		
		public static final byte[] getSetting(String pass,String devMac,String longThingId) {
			byte[] temp = PublicDataHandler.getHead(SETING, 20); 
			// Byte 2 holds the character count of pass, which keeps leading zeros that the numeric
			// value loses: "0012" gives 4.
			temp[2] = (byte) pass.length();
			// pass is read as a decimal int and re-encoded as hex, so 123456 becomes "1e240"
			// before padding to 8 characters; the four pairs go into bytes 3 to 6.
			String str = PublicDataHandler.getAddZero(Integer.toHexString(Integer.parseInt(pass)), 8, false);
			for (int i = 0, j = 0; i <= str.length() - 2; i = i + 2, j++) {
				temp[3 + j] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
			}
			String[] devs = devMac.split(":");
			for (int i = 0; i < devs.length; i++) {
				temp[7 + i] = (byte) Integer.parseInt(devs[i], 16);
			}
			String longThingIds = PublicDataHandler.getAddZero(longThingId, 12, false);
			// MAC bytes sit at 7 to 12, and the ID pairs, again decimal, land in bytes 13 to 18.
			for (int i = 0, j = 0; i <= longThingIds.length() - 2; i = i + 2, j++) {
				temp[13 + j] = (byte) Integer.parseInt(longThingIds.substring(i, i + 2));
			}
			return PublicDataHandler.CalculationCheck(temp);
		}
	}


}
