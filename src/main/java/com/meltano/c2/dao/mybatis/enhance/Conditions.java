/*
 * Holds a jqGrid filters object: a group operator and a list of rules, each naming a field, an
 * operator and a value as text. Dao joins the rules by groupOp and checks each field against the
 * entity's properties.
 */
package com.meltano.c2.dao.mybatis.enhance;

import java.util.ArrayList;
import java.util.List;

/**
 * jqGrid的filters查询条件：groupOp为AND或OR，rules为各个条件
 */
public class Conditions {

	/**
	 * Defaults to AND, and Dao treats any value other than OR as and.
	 */
	private String groupOp = "AND";

	/**
	 * Starts empty; setRules may replace it with null, which Dao treats the same as having no
	 * rules.
	 */
	private List<Rule> rules = new ArrayList<Rule>();

	public String getGroupOp() {
		return groupOp;
	}

	public void setGroupOp(String groupOp) {
		this.groupOp = groupOp;
	}

	public List<Rule> getRules() {
		return rules;
	}

	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}

	/**
	 * 一个条件：属性、jqGrid操作符（eq、ne、lt、le、gt、ge、bw、bn、ew、en、cn、nc、in、ni、nu、nn）和值
	 */
	public static class Rule {

		private String field;

		private String op;

		private String data;

		public String getField() {
			return field;
		}

		public void setField(String field) {
			this.field = field;
		}

		public String getOp() {
			return op;
		}

		public void setOp(String op) {
			this.op = op;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
