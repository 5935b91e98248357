/*
 * Reports the local machine's non-loopback, non-virtual network addresses as the value list for
 * the key "ip". Any other key yields null, so callers can try several checkers in turn.
 */
package com.meltano.c2.license.check;

import com.meltano.c2.license.ValueList;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class IpChecker implements Checker {

    @Override
    public ValueList check(String key) {
        // getIpAddresses runs twice, once for the array size and once for the contents.
        if("ip".equals(key))
            return ValueList.of((String[]) getIpAddresses().toArray(new String[getIpAddresses().size()]));
        return null;
    }

    /**
     * 获取本机所有的ip
     *
     * @return
     */
    private List getIpAddresses() {
        List ipList = new ArrayList();
        try {
            Enumeration allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface netInterface = null;
            while (allNetInterfaces.hasMoreElements()) {
                netInterface = (NetworkInterface) allNetInterfaces.nextElement();
                // Skips loopback and virtual sub-interfaces. Every address of the remaining
                // interfaces, IPv4 or IPv6, is added in text form.
                if (netInterface.isLoopback() || netInterface.isVirtual())
                    continue;
                Enumeration addresses = netInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    ipList.add(((InetAddress) addresses.nextElement()).getHostAddress());
                }
            }
        } catch (Exception e) {
            // If enumeration fails, the addresses gathered up to that point are still returned.
            e.printStackTrace();
        }
        return ipList;
    }

}
