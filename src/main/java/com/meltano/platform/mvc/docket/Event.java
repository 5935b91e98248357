/*
 * Model object for an entity event, reading its id, permission resource, logic unit and UI form
 * from features of the same names.
 */
package com.meltano.platform.mvc.docket;

import com.meltano.platform.mvc.ModelObject;
import com.meltano.platform.mvc.form.model.Form;
import com.meltano.platform.mvc.rule.LogicUnit;

/**
 * 实体事件
 */
public class Event extends ModelObject {

	public String getId() {
		return get("id");
	}

	public String getRes() {
		return get("res");
	}

	public LogicUnit getLogic() {
		return get("logic");
	}

	public Form getUi() {
		return get("ui");
	}
}
