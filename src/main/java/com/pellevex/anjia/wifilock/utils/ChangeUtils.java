/*
 * Turns UDP broadcast replies into a numbered list of Module objects.
 */
package com.pellevex.anjia.wifilock.utils;

import android.content.Context;

import com.pellevex.anjia.wifilock.model.Module;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

public class ChangeUtils {

    /**
     * Skips packets that match the scan command text or repeat an earlier payload, and numbers
     * only the ones that decode. Example: payloads A, A, X, B, where X fails to decode, yield
     * modules A with id 1 and B with id 2.
     */
    public static List<Module> decodePackets(List<DatagramPacket> packets, Context context) {
        List<String> rawMsgs = new ArrayList<>();
        List<Module> modules = new ArrayList<>();
        int id = 1;

        for (DatagramPacket packet : packets) {

            String data = new String(packet.getData(), 0, packet.getLength());
            // Packets carrying the scan command itself are dropped.
            if(data.equals(Utils.getCMDScanModules(context))) {
                continue;
            }
            boolean b = false;
            for(String s:rawMsgs){
                if(s.equals(data)){
                    b=true;
                    break;
                }
            }
            if(b){
                continue;
            }
            rawMsgs.add(data);
            Module module = Utils.decodeBroadcast2Module(data);
            if (module != null) {
                module.setId(id);
                modules.add(module);
                id++;
            }
        }
        return modules;
    }
}
