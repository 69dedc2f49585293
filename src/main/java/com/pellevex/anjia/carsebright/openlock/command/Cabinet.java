/*
 * Builds a 15-byte open command with this layout: head at 0–1, a constant at 2, the cabinet number
 * at 3–4, the socket at 5, eight password characters at 6–13, and the XOR check byte at 14, which
 * is computed last.
 */
package com.pellevex.anjia.carsebright.openlock.command;

public class Cabinet {

    public byte [] buildCommandOpen(String pass, int index, int socket) {
        byte [] bt = PublicDataHandler.getHead("C5", 0x0f);
        bt[2] = 0x0c;
        setCabinet(index, socket, bt);
        setPass(bt, pass);
        return PublicDataHandler.CalculationCheck(bt);
    }

    /**
     * Splits the decimal digits of index into two bytes. Up to two digits go whole into byte 4,
     * with byte 3 set to zero; 123 gives 1 and 23, and 1234 gives 12 and 34. Each part is cast to
     * byte, which keeps only its low eight bits.
     */
    private void setCabinet(int index, int socket, byte[] bytes){
        String cabinetValue = String.valueOf(index);
        if(cabinetValue.length() <=2){
            bytes[3] = 0x00;
            bytes[4] = (byte) index;
        } else {
            int sl = 4 - cabinetValue.length() == 0 ? 2 : 1;
            String ret1 = cabinetValue.substring(0, sl);
            String ret2 = cabinetValue.substring(sl, cabinetValue.length());
            bytes[3] = (byte) Integer.parseInt(ret1);
            bytes[4] = (byte) Integer.parseInt(ret2);
        }
        bytes[5] = (byte) socket;
    }

    /**
     * The password is right-padded with '0' to eight characters, and the low byte of each char is
     * written from index 6. Only eight characters fit before the check byte at 14.
     */
    private void setPass(byte[] bytes, String password){
        password = PublicDataHandler.getAddZero(password,8,true);
        for (int i = 0; i < password.length(); i++) {
            bytes[i + 6] = (byte) password.charAt(i);
        }
    }

}
