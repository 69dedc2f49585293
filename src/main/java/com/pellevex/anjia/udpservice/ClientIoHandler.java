/*
 * Handles MINA UDP session events for the entrance-guard call flow: each incoming buffer is
 * hex-dumped into two-digit tokens, and packets whose type byte at index 6 is 0x71, or 0x83 with
 * 0x01 at index 10, are parsed as call requests. processUdpMessage walks the chained
 * length-prefixed fields, writes a fixed 23-byte reply carrying the eleven phone bytes captured
 * from the stored userId, and then broadcasts the parsed fields to this app's own package. The
 * phone bytes are read once in the constructor, so an existing handler does not pick up a userId
 * stored later.
 */
package com.pellevex.anjia.udpservice;

import android.content.Intent;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceVideoActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.xutils.common.util.LogUtil;

public class ClientIoHandler extends IoHandlerAdapter {

    /**
     * Holds one byte per character of the first eleven characters of the stored userId, copied
     * into reply bytes 11 to 21; all stay 0 when the stored value is empty or shorter than 11
     * characters.
     */
    private byte PHONE_NUMBER_POSITION_1;
    private byte PHONE_NUMBER_POSITION_2;
    private byte PHONE_NUMBER_POSITION_3;
    private byte PHONE_NUMBER_POSITION_4;
    private byte PHONE_NUMBER_POSITION_5;
    private byte PHONE_NUMBER_POSITION_6;
    private byte PHONE_NUMBER_POSITION_7;
    private byte PHONE_NUMBER_POSITION_8;
    private byte PHONE_NUMBER_POSITION_9;
    private byte PHONE_NUMBER_POSITION_10;
    private byte PHONE_NUMBER_POSITION_11;

    public ClientIoHandler() {
        initUserName();
    }


    private void initUserName() {
        String userName = SharedPreferencesUtil.read(
                "AXD", "userId",
                String.class, "");
        // Characters beyond the eleventh are ignored, and each char is narrowed to its low byte.
        if (EmptyUtils.isNotEmpty(userName) && userName.length() >= 11) {
            PHONE_NUMBER_POSITION_1 = (byte) userName.charAt(0);
            PHONE_NUMBER_POSITION_2 = (byte) userName.charAt(1);
            PHONE_NUMBER_POSITION_3 = (byte) userName.charAt(2);
            PHONE_NUMBER_POSITION_4 = (byte) userName.charAt(3);
            PHONE_NUMBER_POSITION_5 = (byte) userName.charAt(4);
            PHONE_NUMBER_POSITION_6 = (byte) userName.charAt(5);
            PHONE_NUMBER_POSITION_7 = (byte) userName.charAt(6);
            PHONE_NUMBER_POSITION_8 = (byte) userName.charAt(7);
            PHONE_NUMBER_POSITION_9 = (byte) userName.charAt(8);
            PHONE_NUMBER_POSITION_10 = (byte) userName.charAt(9);
            PHONE_NUMBER_POSITION_11 = (byte) userName.charAt(10);
        }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        System.out.println("创建session连接");
    }

    @Override
    public void sessionClosed(IoSession iosession) throws Exception {
        System.out.println("会话连接关闭");
        // Tells the rest of the app that the UDP link is gone.
        AxdApplication.getInstance().sendBroadcast(new Intent(UDPInstruct.ACTION_UDP_BREAK));
    }

    @Override
    public void messageReceived(IoSession iosession, Object obj)
            throws Exception {

        System.out.println("客户端成功接收到消息:" + iosession.getServiceAddress() + ":");
        System.out.println("客户端成功接收到消息:" + obj.toString());
        IoBuffer bbuf = (IoBuffer) obj;
        // Each token is one byte written as two hex digits, so token indexes match byte indexes,
        // which the parsing below relies on when it mixes tokens and raw bytes.
        String[] strings = bbuf.getHexDump().split(" ");
        System.out.println(bbuf.getHexDump());
        if (strings.length > 6) {
            // A 0x80 packet is only logged; it does not match either check below.
            if ("80".equals(strings[6])) {
                System.out.println("收到心跳返回:" + "服务器数量:" + strings[10] + " 服务器地址1:"
                        + Integer.parseInt(strings[11], 16) + ":" + Integer.parseInt(strings[12], 16)
                        + ":" + Integer.parseInt(strings[13], 16) + ":"
                        + Integer.parseInt(strings[14], 16)
                        + "   服务器地址2:" + Integer.parseInt(strings[15], 16) + ":"
                        + Integer.parseInt(strings[16], 16) + ":" + Integer.parseInt(strings[17], 16)
                        + ":" + Integer.parseInt(strings[18], 16)
                        + "   服务器时间:" + Integer.parseInt(strings[19], 16)
                        + Integer.parseInt(strings[20], 16) + "-" + Integer.parseInt(strings[21], 16)
                        + "-" + Integer.parseInt(strings[22], 16) + " "
                        + Integer.parseInt(strings[23], 16) + ":" + Integer.parseInt(strings[24], 16)
                        + ":" + Integer.parseInt(strings[25], 16));
            }
            if ("71".equals(strings[6])) {
//                处理拨号请求的逻辑
                processUdpMessage(iosession, bbuf, strings);
            } else if ("83".equals(strings[6])) {
                // Drops the extra byte at index 10 from both the tokens and the bytes, so the rest
                // has the layout processUdpMessage parses for 0x71 packets.
                if ("01".equals(strings[10])) {
                    List<String> list = new ArrayList<String>();
                    list.addAll(Arrays.asList(strings));
                    list.remove(10);
                    IoBuffer ioBuffer = IoBuffer.allocate(2048);
                    byte[] bytes = bbuf.array();
                    // The byte copy stops after index 94, so at most 94 bytes are kept, while the
                    // token list keeps every token.
                    for (int i = 0; i < bbuf.limit(); i++) {
                        if(i!=10){
                            ioBuffer.put(bytes[i]);
                        }
                        if(i>=94){
                            break;
                        }
                    }
                    processUdpMessage(iosession, ioBuffer, list.toArray(new String[]{}));
                    return;

                }

            }
        }
    }

    private void processUdpMessage(IoSession iosession, IoBuffer bbuf, String[] strings) {
        // Each field is a length byte followed by that many data bytes, and each num points at the
        // next length byte; for example, with "04" at index 10 the first field is bytes 11 to 14,
        // and num is 15; with "03" there, the account is bytes 16 to 18, and num2 is 19.
        int length = Integer.parseInt(strings[10], 16);
        int num = 11 + length;
        int length2 = Integer.parseInt(strings[num], 16);
        int num2 = num + length2 + 1;
        int length3 = Integer.parseInt(strings[num2], 16);
        int num3 = num2 + length3 + 1;
        int length4 = Integer.parseInt(strings[num3], 16);
        int num4 = num3 + length4 + 1;
        int length5 = Integer.parseInt(strings[num4], 16);
        int num5 = num4 + length5 + 1;
        int length6 = Integer.parseInt(strings[num5], 16);
        int num6 = num5 + length6 + 1;
        int length7 = Integer.parseInt(strings[num6], 16);
        int num7 = num6 + length7 + 1;
        // Plain fields are built from raw bytes, while the three name fields are rebuilt from
        // their hex tokens and decoded as GBK.
        String accessNum = getAccessNum(Arrays.copyOfRange(bbuf.array(), 11, 11 + length));

        String account = getAccessNum(Arrays.copyOfRange(bbuf.array(), num + 1, num2));
        String passWord = getAccessNum(Arrays.copyOfRange(bbuf.array(), num2 + 1, num2 + 1 + Integer.parseInt(strings[num2], 16)));

        String communityName = DecodeDecimal(stringArrayToSring(Arrays.copyOfRange(strings, num3 + 1, num3 + 1 + Integer.parseInt(strings[num3], 16))));
        String buildingName = DecodeDecimal(stringArrayToSring(Arrays.copyOfRange(strings, num4 + 1, num4 + 1 + Integer.parseInt(strings[num4], 16))));
        String unitName = DecodeDecimal(stringArrayToSring(Arrays.copyOfRange(strings, num5 + 1, num5 + 1 + Integer.parseInt(strings[num5], 16))));
        String communityNum = getAccessNum(Arrays.copyOfRange(bbuf.array(), num6 + 1, num6 + 1 + Integer.parseInt(strings[num6], 16)));
        // The six tokens at num7 are joined into one hex string, the token at num7 + 6 is not
        // read, and everything after it to the end becomes accessPass.
        String accessNumber = stringArrayToSring(Arrays.copyOfRange(strings, num7, num7 + 6));
        String accessPass = getAccessNum(Arrays.copyOfRange(bbuf.array(), num7 + 7, strings.length));
        System.out.println("收到呼叫请求: 门禁设备:" + accessNum + " 帐号:" + account +
                " 小区编号:" + communityNum + " 小区名称:" + communityName
                + "\n\r 楼栋名称:" + buildingName + " 单元名称:" + unitName + " 门禁编号:" + accessNumber
                + "门禁Mac地址:" + accessNumber);
        // The reply has a fixed header, type byte 0x81, three fixed bytes, a length of 11, the
        // eleven phone bytes and a trailing 0x01.
        byte[] bytes = new byte[23];
//         AR
        bytes[0] = (byte) 'A';
        bytes[1] = (byte) 'R';
//        FX
        bytes[2] = (byte) 'F';
        bytes[3] = (byte) 'X';
        bytes[4] = (byte) 'X';
        bytes[5] = (byte) 'X';
        bytes[6] = (byte) 0x81;
        bytes[7] = 0x02;
        bytes[8] = 0x02;
        bytes[9] = 0x01;
//        电话号码长度
        bytes[10] = 0x0B;
        bytes[11] = PHONE_NUMBER_POSITION_1;
        bytes[12] = PHONE_NUMBER_POSITION_2;
        bytes[13] = PHONE_NUMBER_POSITION_3;
        bytes[14] = PHONE_NUMBER_POSITION_4;
        bytes[15] = PHONE_NUMBER_POSITION_5;
        bytes[16] = PHONE_NUMBER_POSITION_6;
        bytes[17] = PHONE_NUMBER_POSITION_7;
        bytes[18] = PHONE_NUMBER_POSITION_8;
        bytes[19] = PHONE_NUMBER_POSITION_9;
        bytes[20] = PHONE_NUMBER_POSITION_10;
        bytes[21] = PHONE_NUMBER_POSITION_11;

        bytes[22] = 0x01;
        IoBuffer buf = IoBuffer.allocate(bytes.length);
        buf.put(bytes);
        // The flip sets the position back to 0 and the limit to 23, so the whole reply is written.
        buf.flip();
        iosession.write(buf);
        try {
            // The handling thread pauses one second after the reply before the video screen check
            // and the broadcast.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When the status equals 3, open VisualEntranceVideoActivity instances are closed before
        // the new call is announced.
        if(VisualEntranceVideoActivity.ANSWER_STATUES == 3){
            AxdApplication.clearSpecifyActivities(new Class[]{VisualEntranceVideoActivity.class});
        }
        Intent intent = new Intent(UDPInstruct.ACTION_RECEIVE_CALL_PHONE);
        // Limits the broadcast to receivers in this app's package.
        intent.setPackage(AxdApplication.getInstance().getPackageName());
        intent.putExtra("accessNum", accessNum);
        intent.putExtra("account", account);
        intent.putExtra("passWord", passWord);
        intent.putExtra("buildingName", buildingName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("accessNumber", accessNumber + "");
        intent.putExtra("communityNum", communityNum);
        intent.putExtra("accessPass", accessPass);
        LogUtil.e("收到视频请求，发送广播！！！！！！！！！！！！！！");
        AxdApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void messageSent(IoSession iosession, Object obj) throws Exception {
        // The cast assumes the written message is an IoBuffer.
        IoBuffer bbuf = (IoBuffer) obj;
        System.out.println("客户端消息已发送成功，发送数据:" + bbuf.getHexDump());
    }

    /**
     * Turns each byte into the char with that value, for example {0x41, 0x31} gives "A1"; an empty
     * array gives null.
     */
    public String getAccessNum(byte[] bytes) {
        String accessNum = null;
        for (int i = 0; i < bytes.length; i++) {
            if (accessNum == null) {
                accessNum = String.valueOf((char) bytes[0]);
            } else {
                accessNum += String.valueOf((char) bytes[i]);
            }

        }
        return accessNum;
    }

    /**
     * Reads pairs of hex digits as bytes and decodes them as GBK, for example "4142" gives "AB";
     * an odd final digit is ignored, and surrounding whitespace is trimmed.
     */
    public String DecodeDecimal(String str) {
        String upperCase = str.toUpperCase();
        String resultStr = null;
        String hexCharTable = "0123456789ABCDEF";
        char[] hexCharArray = upperCase.toCharArray();
        byte[] hex2char = new byte[upperCase.length() / 2];
        int n;
        for (int i = 0; i < hex2char.length; i++) {
            n = hexCharTable.indexOf(hexCharArray[2 * i]) * 16;
            n += hexCharTable.indexOf(hexCharArray[2 * i + 1]);
            hex2char[i] = (byte) (n & 0xff);
        }
        try {
            resultStr = new String(hex2char, "GBK");
            resultStr = resultStr.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * Joins tokens with no separator, for example {"4F", "60"} gives "4F60".
     */
    private String stringArrayToSring(String[] strings) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            buffer.append(strings[i]);
        }
        return buffer.toString();
    }


}
