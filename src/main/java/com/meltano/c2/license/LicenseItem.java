/*
 * Describes one license entry: its name, whether it is visible and required, and the canonical
 * name of the algorithm class meant to compare its values. Six shared instances cover the built-in
 * names, and create either returns one of them or builds a new item with defaults filled in.
 * Equality and hashing use name, required, visible and className, which matters because License
 * keys its map of checks by these items.
 */
package com.meltano.c2.license;

import com.meltano.c2.license.algorithm.EcsLoaderAlgorithm;
import com.meltano.c2.license.algorithm.IgnoreCaseIntersectAlgorithm;
import com.meltano.c2.license.algorithm.IntersectAlgorithm;
import com.meltano.c2.license.algorithm.LogAlgorithm;
import com.meltano.c2.license.algorithm.NoCheckAlgorithm;
import com.meltano.c2.license.algorithm.RangeAlgorithm;
import com.meltano.c2.license.algorithm.SingleEqualAlgorithm;
import com.meltano.c2.license.algorithm.SingleGreaterAlgorithm;

public class LicenseItem {
	public static final String IP = "ip";
	public static final String MAC = "mac";
	public static final String EXPIRE = "expire";
	public static final String TEMP = "temp";
	public static final String RES_REGIS = "resRegis";
	public static final String CUSTOM = "custom";
	/**
	 * Built with the two-argument constructor, so each of these is visible and not required.
	 */
	public static final LicenseItem IP_ITEM = new LicenseItem("ip",
			IntersectAlgorithm.class.getCanonicalName());
	public static final LicenseItem MAC_ITEM = new LicenseItem("mac",
			IgnoreCaseIntersectAlgorithm.class.getCanonicalName());
	public static final LicenseItem EXPIRE_ITEM = new LicenseItem("expire",
			SingleGreaterAlgorithm.class.getCanonicalName());
	public static final LicenseItem TEMP_ITEM = new LicenseItem("temp",
			NoCheckAlgorithm.class.getCanonicalName());
	public static final LicenseItem RES_REGIS_ITEM = new LicenseItem(
			"resRegis", EcsLoaderAlgorithm.class.getCanonicalName());
	public static final LicenseItem CUSTOM_ITEM = new LicenseItem("custom",
			LogAlgorithm.class.getCanonicalName());
	private String name;
	private boolean visible = true;

	private boolean required = false;

	/**
	 * No code in this class assigns flagged after initialization, so isFlagged returns false.
	 */
	private boolean flagged = false;

	private String className;

	private LicenseItem(String name, boolean visible, boolean required,
			String className) {
		this.name = name;
		this.visible = visible;
		this.required = required;
		this.className = className;
	}

	private LicenseItem(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public static LicenseItem create(String name, boolean visible,
			boolean required, String className) {
		// The predefined items are selected by the last argument
		if ("ip".equals(className))
			return IP_ITEM;
		if ("mac".equals(className))
			return MAC_ITEM;
		if ("expire".equals(className))
			return EXPIRE_ITEM;
		if ("temp".equals(className))
			return TEMP_ITEM;
		if ("resRegis".equals(className))
			return RES_REGIS_ITEM;
		if ("custom".equals(className)) {
			return CUSTOM_ITEM;
		}
		// Defaults apply in order: a required item with no class gets RangeAlgorithm, then any
		// invisible item gets SingleEqualAlgorithm regardless. For example, create(x, false, true,
		// empty) ends with SingleEqualAlgorithm.
		if ((required) && (DigestUtils.isNullOrEmpty(className))) {
			className = RangeAlgorithm.class.getCanonicalName();
		}
		if (!visible) {
			className = SingleEqualAlgorithm.class.getCanonicalName();
		}
		return new LicenseItem(name, visible, required, className);
	}

	public static LicenseItem createSimple(String name, String className) {
		// Being visible and not required, the given className is kept unchanged unless it names a
		// built-in item.
		return create(name, true, false, className);
	}

	public String getName() {
		return this.name;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public boolean isRequired() {
		return this.required;
	}

	public String getClassName() {
		return this.className;
	}

	/**
	 * flagged is left out, so items differing only in it are equal.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if ((o instanceof LicenseItem)) {
			LicenseItem item = (LicenseItem) o;
			if ((DigestUtils.equal(this.name, item.getName()))
					&& (this.required == item.required)
					&& (this.visible == item.visible)
					&& (DigestUtils.equal(this.className, item.getClassName())))
				return true;
			return false;
		}
		return false;
	}

	public int hashCode() {
		return DigestUtils.hashCode(new Object[] { this.name,
				Boolean.valueOf(this.required), Boolean.valueOf(this.visible),
				this.className });
	}
}
