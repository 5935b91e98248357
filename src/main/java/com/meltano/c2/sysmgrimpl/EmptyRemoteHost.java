/*
 * Reports no remote address: getIP returns null on every call.
 */
package com.meltano.c2.sysmgrimpl;

import com.meltano.c2.sysmgr.RemoteHost;

public class EmptyRemoteHost implements RemoteHost{

	@Override
	public String getIP() {
		return null;
	}

}
