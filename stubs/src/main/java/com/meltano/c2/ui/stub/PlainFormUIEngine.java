package com.meltano.c2.ui.stub;

import org.apache.commons.lang.StringEscapeUtils;

import com.meltano.c2.ui.UIEngine;
import com.meltano.platform.mvc.form.model.DataSource;
import com.meltano.platform.mvc.form.model.Form;

/**
 * STAND-IN for the separate UI engine product, which is not part of this project: it renders no
 * form controls, it only writes the form's own name and the ids of its data sources as plain
 * HTML so that the form endpoints can run.
 */
public class PlainFormUIEngine implements UIEngine {

	@Override
	public String generate(Form form) {
		StringBuilder html = new StringBuilder("<div class=\"c2-form\">\n<h1>")
				.append(StringEscapeUtils.escapeHtml(form.getName())).append("</h1>\n<ul>\n");
		if (form.getDatasources() != null) {
			for (DataSource dataSource : form.getDatasources().getDatasource()) {
				html.append("<li data-ds=\"").append(StringEscapeUtils.escapeHtml(dataSource.getId())).append("\">")
						.append(StringEscapeUtils.escapeHtml(dataSource.getId())).append("</li>\n");
			}
		}
		return html.append("</ul>\n</div>\n").toString();
	}
}
