package com.meltano.c2.sysmgr.menu;

/**
 * 菜单项
 */
public class Menu {
}
