/*
 * Answers the key "mac" with one formatted hardware address per non-loopback, non-virtual
 * interface. Any other key yields null. Each byte becomes two lowercase hex digits, and the bytes
 * are joined with dashes.
 */
package com.meltano.c2.license.check;

import com.meltano.c2.license.ValueList;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * mac地址收集
 */
public class MacChecker implements Checker {

    @Override
    public ValueList check(String key) {
        if("mac".equals(key)){
            return ValueList.of((String[]) getMacAddresses().toArray(new String[getMacAddresses().size()]));
        }
        return null;
    }
    /**
     * 获取mac地址
     *
     * @return
     */
    private List getMacAddresses() {
        List macList = new ArrayList();
        try {
            Enumeration allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface netInterface = null;
            while (allNetInterfaces.hasMoreElements()) {
                netInterface = (NetworkInterface) allNetInterfaces.nextElement();
                // 跳过回环接口，跳过虚拟接口
                if (netInterface.isLoopback() || netInterface.isVirtual())
                    continue;
                // An interface with no hardware address adds the marker "MAC_NOT_EXIST" rather
                // than being skipped, so the list keeps one entry per interface.
                macList.add(formatMac(netInterface.getHardwareAddress()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macList;
    }

    /**
     * 格式化Mac地址
     *
     * @param mac
     * @return
     */
    private String formatMac(byte[] mac) {
        if (mac == null || mac.length == 0)
            return "MAC_NOT_EXIST";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mac.length; i++) {
            stringBuffer.append("-");
            // Masking with 0xFF turns the signed byte into 0..255 (-1 becomes ff). Single digits
            // get a leading zero, so 10 becomes "0a".
            if (Integer.toHexString(0xFF & mac[i]).length() == 1) {
                stringBuffer.append("0").append(Integer.toHexString(0xFF & mac[i]));
            } else {
                stringBuffer.append(Integer.toHexString(0xFF & mac[i]));
            }
        }
        // Every byte was preceded by a dash, so dropping the first character gives {0x0a, 0xff} ->
        // "-0a-ff" -> "0a-ff".
        return stringBuffer.substring(1);
    }
}
