/*
 * Scans the model XML files under the web-app metadata root and builds lookup tables from each
 * model's sn to its resource id kind:name, where kind is the parent directory and name is the file
 * name without .xml. Form and entity models go into two maps, and rule models become Rule entries
 * whose list positions match a parallel list of ids. init builds all four collections in locals
 * and assigns them only after the whole scan succeeds, so a failed scan keeps the previous tables.
 * forms and entities are assigned only in init, so it must run before the form and entity lookups.
 */
package com.meltano.c2.res;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;

import com.meltano.c2.emf.EMFConverter;

/**
 * 序列号注册器：模型的sn到资源id（&lt;类型&gt;:&lt;名称&gt;）的映射。未初始化时表单和实体的查找失败
 */
public class SerialNumberRegister {

	public static final String MODEL_ROOT = "/WEB-INF/c2/metadata/";

	public static final String MODEL_PATTERN = MODEL_ROOT + "**/*.xml";

	private static Map<String, String> forms;

	private static Map<String, String> entities;

	/** 注册的规则及其资源id，顺序一致 */
	private static List<Rule> rules = Collections.emptyList();

	private static List<String> ruleIds = Collections.emptyList();

	public static synchronized void init(ResourcePatternResolver resolver) {
		Map<String, String> formMap = new HashMap<String, String>();
		Map<String, String> entityMap = new HashMap<String, String>();
		List<Rule> ruleList = new ArrayList<Rule>();
		List<String> ruleIdList = new ArrayList<String>();
		try {
			// 还没有模型目录时没有模型
			Resource[] resources = resolver.getResource(MODEL_ROOT).exists() ? resolver.getResources(MODEL_PATTERN)
					: new Resource[0];
			for (Resource resource : resources) {
				String[] path = resource.getURL().getPath().split("/");
				// Paths too short to have a parent directory, or not ending in .xml, are skipped.
				if (path.length < 2 || !path[path.length - 1].endsWith(".xml")) {
					continue;
				}
				String kind = path[path.length - 2];
				String fileName = path[path.length - 1];
				String id = kind + ":" + fileName.substring(0, fileName.length() - ".xml".length());
				InputStream in = resource.getInputStream();
				EObject model;
				try {
					model = EMFConverter.read(in);
				} finally {
					in.close();
				}
				// Models without an sn feature, or with a null sn, are left out of every table;
				// for forms and entities, whichever file with the same sn is scanned last wins.
				String sn = model == null ? null : (String) read(model, "sn");
				if (sn == null) {
					continue;
				}
				if ("form".equals(kind)) {
					formMap.put(sn, id);
				} else if ("entity".equals(kind)) {
					entityMap.put(sn, id);
				} else if ("rule".equals(kind)) {
					@SuppressWarnings("unchecked")
					Collection<RequestMethod> methods = (Collection<RequestMethod>) read(model, "methods");
					ruleList.add(new Rule(sn, methods.toArray(new RequestMethod[methods.size()]),
							Boolean.TRUE.equals(read(model, "service"))));
					ruleIdList.add(id);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("扫描模型文件失败", e);
		}
		forms = formMap;
		entities = entityMap;
		rules = ruleList;
		ruleIds = ruleIdList;
	}

	private static Object read(EObject model, String featureName) {
		EStructuralFeature feature = model.eClass().getEStructuralFeature(featureName);
		return feature == null ? null : model.eGet(feature);
	}

	public static String getFormID(String sn) {
		return forms.get(sn);
	}

	public static Collection<String> getFormSns() {
		return forms.keySet();
	}

	public static String getEntityID(String sn) {
		return entities.get(sn);
	}

	/**
	 * 查找编号相同且接受所给全部请求方法的规则，没有时返回null
	 */
	public static String getRuleID(Rule rule) {
		for (int i = 0; i < rules.size(); i++) {
			Rule registered = rules.get(i);
			// The first registered rule with an equal sn whose methods cover every requested
			// method wins; for example, a rule registered for GET and POST matches a request for
			// GET alone.
			if (registered.getSn().equals(rule.getSn()) && registered.getMethods().containsAll(rule.getMethods())) {
				return ruleIds.get(i);
			}
		}
		return null;
	}

	public static Collection<Rule> getRules() {
		return rules;
	}
}
