package com.meltano.c2.sysmgr;

/**
 * 远程客户端的主机信息
 *
 */
public interface RemoteHost{

	/**
	 * 获取远程主机的ip地址
	 * @return String
	 */
	public String getIP();

}
