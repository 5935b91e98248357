/*
 * Model object mapping one input code of a referenced rule to a from value or an autoFrom value.
 */
package com.meltano.platform.mvc.rule;

import com.meltano.platform.mvc.ModelObject;

/**
 * 规则引用的输入
 */
public class RuleRefInput extends ModelObject {

	public String getCode() {
		return get("code");
	}

	public String getFrom() {
		return get("from");
	}

	public String getAutoFrom() {
		return get("autoFrom");
	}
}
