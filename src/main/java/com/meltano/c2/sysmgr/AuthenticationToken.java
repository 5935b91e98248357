package com.meltano.c2.sysmgr;

/**
* 登录凭证类，由具体实现类定义
*/
public interface AuthenticationToken {

}
