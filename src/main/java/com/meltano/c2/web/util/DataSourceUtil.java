/*
 * Resolves content providers for form data sources and turns raw query parameter maps into paging
 * or tree contexts. A lookup runs from the entity, to the event matched by op, to that event's
 * form, to the data source matched by id. Entity-typed sources get a DefaultEntityContentProvider;
 * any other source is instantiated by reflection from a class name and checked against the
 * expected type. createArrayContext and createTreeContext read the paging, sorting and cond values
 * out of the input map, removing some of the keys they use, and copy the rest into the conditions
 * passed on.
 */
package com.meltano.c2.web.util;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.dao.mybatis.enhance.Conditions;
import com.meltano.c2.dao.mybatis.enhance.Order;
import com.meltano.c2.dao.mybatis.enhance.Pageable;
import com.meltano.c2.dao.mybatis.enhance.Sortable;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.web.ds.ArrayContext;
import com.meltano.c2.web.ds.TreeContext;
import com.meltano.c2.web.ds.exception.DataSourceImplNotFound;
import com.meltano.c2.web.ds.exception.InvalidQueryException;
import com.meltano.c2.web.ds.impl.DefaultEntityContentProvider;
import com.meltano.platform.mvc.docket.Event;
import com.meltano.platform.mvc.entity.Entity;
import com.meltano.platform.mvc.form.model.DataSource;
import com.meltano.platform.mvc.form.model.Form;
import com.meltano.platform.mvc.form.model.PagingDataSource;
import com.meltano.platform.mvc.form.model.PagingSourceType;
import com.meltano.platform.mvc.form.model.TreeDataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 数据源的工具方法类
 * 
 */
public class DataSourceUtil {

	/**
	 * 根据内容提供器ID获取内容提供器实例
	 * 
	 * @param beanId
	 *            内容提供器的Bean ID
	 * @param clazz
	 *            目标内容提供器的期望类型
	 * @param <T>
	 *            目标内容提供器的期望类型
	 * @return 内容提供器实例
	 * @throws DataSourceImplNotFound
	 *             找不到内容提供器实现是抛出此异常
	 */
	public static <T> T getContentProvider(String beanId, Class<T> clazz) throws DataSourceImplNotFound {
		// Looks the bean up by id and expected type in the shared application context; a null
		// result is turned into DataSourceImplNotFound.
		T dataSource = ApplicationContextManager.getContext().getBean(beanId, clazz);
		if (dataSource == null) {
			throw new DataSourceImplNotFound("没有找到指定的数据源实现,Bean Id[" + beanId + "]");
		}
		return dataSource;
	}

	/**
	 * 查找实体中的表单的数据源
	 * 
	 * @param entityid
	 *            实体ID
	 * @param op
	 *            操作ID
	 * @param ds
	 *            数据源ID
	 * @param clazz
	 *            期望的内容提供器的实现类型
	 * @param <T>
	 * @return {@link ContentProvider}创建获取到的内容提供器实例
	 */
	public static <T> T getContentProviderInEntityForm(String entityid, String op, String ds, Class<T> clazz) {
		Entity entity = ResourceManager.getInstance().getContent(entityid, Entity.class);
		Form form = null;

		// The first event whose id equals op supplies the form. If that event's UI is null, it is
		// reported the same way as a missing event.
		for (Event event : entity.getEvents().getEvent()) {
			if (StringUtils.equals(event.getId(), op)) {
				form = event.getUi();
				break;
			}
		}
		if (form == null) {
			throw new DataSourceImplNotFound("没有找到制定的数据源定义，实体[" + entityid + "]，操作[" + op + "],数据源[" + ds
					+ "]");
		}
		return getContentProviderInForm(form, ds, clazz);
	}

	/**
	 * 查找表单中的数据源
	 * 
	 * @param formid
	 *            表单ID
	 * @param ds
	 *            数据源ID
	 * @param clazz
	 *            期望的内容提供器的实现类型
	 * @param <T>
	 * @return {@link ContentProvider}创建数据获取到的内容提供器实例
	 */
	public static <T> T getContentProviderInForm(String formid, String ds, Class<T> clazz) {
		// Looks the form up by id through ResourceManager, then searches it exactly as the
		// overload below does.
		Form form = ResourceManager.getInstance().getContent(formid, Form.class);
		return getContentProviderInForm(form, ds, clazz);
	}

	/**
	 * 查找表单中的数据源
	 * 
	 * @param ds
	 *            数据源ID
	 * @param clazz
	 *            期望的内容提供器的实现类型
	 * @param <T>
	 * @return {@link ContentProvider}创建数据获取到的内容提供器实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getContentProviderInForm(Form form, String ds, Class<T> clazz) {
		DataSource dataSource = null;
		// The first data source with a matching id wins. StringUtils.equals treats two nulls as
		// equal, so a null ds matches a data source that has no id.
		for (DataSource temp : form.getDatasources().getDatasource()) {
			if (StringUtils.equals(temp.getId(), ds)) {
				dataSource = temp;
				break;
			}
		}
		if (dataSource == null) {
			throw new DataSourceImplNotFound("没有找到制定的数据源定义，表单[" + form.getName() + "]，数据源[" + ds + "]");
		}

		String contentProviderType = null; // 内容提供器的实现类型
		// Only paging and tree sources are supported; any other DataSource type fails here.
		if (dataSource instanceof PagingDataSource || dataSource instanceof TreeDataSource) {
			if (dataSource instanceof PagingDataSource) {
				PagingDataSource temp = (PagingDataSource) dataSource;
				// The entity provider is returned without the clazz check that is applied to
				// reflective providers below.
				if (PagingSourceType.ENTITY.equals(temp.getType())) {
					String entity = temp.getElementType();
					return (T) new DefaultEntityContentProvider(entity);
				}
				// For other paging sources, the logic value is used as the fully qualified class
				// name to load.
				contentProviderType = ((PagingDataSource) dataSource).getLogic();
			} else {
				TreeDataSource temp = (TreeDataSource) dataSource;
				// Tree sources are compared against the same PagingSourceType.ENTITY value, and
				// they also pass their URL to the provider.
				if (PagingSourceType.ENTITY.equals(temp.getType())) {
					String entity = temp.getElement();
					String url = temp.getUrl();
					return (T) new DefaultEntityContentProvider(entity, url);
				}
				// For tree sources, the impl value plays the same role as logic does for paging
				// sources.
				contentProviderType = ((TreeDataSource) dataSource).getImpl();
			}
		} else {
			throw new DataSourceImplNotFound("数据源定义类型不正确");
		}

		try {
			// The class needs an accessible no-argument constructor, and each call returns a new
			// instance.
			Object instance = Class.forName(contentProviderType).newInstance();
			// A class that loads but is not a subtype of clazz is rejected, with both type names
			// in the message.
			if (clazz.isInstance(instance)) {
				return (T) instance;
			} else {
				throw new DataSourceImplNotFound("数据源的实现类型与期望的内容提供器类型不一致，期望类型[" + clazz.getName() + "]，实际类型["
						+ instance.getClass().getName() + "]");
			}
		} catch (InstantiationException e) {
			// Every reflection failure is rethrown as DataSourceImplNotFound, so callers handle a
			// single exception type.
			throw new DataSourceImplNotFound("无法初始化数据源的实现类[" + contentProviderType + "]的实例");
		} catch (IllegalAccessException e) {
			throw new DataSourceImplNotFound("无法访问数据源实现类[" + contentProviderType + "]的构造函数");
		} catch (ClassNotFoundException e) {
			throw new DataSourceImplNotFound("数据源的实现类[" + contentProviderType + "]不存在");
		}
	}

	/**
	 * 创建分页的数据源上下文
	 * 
	 * @param input
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayContext createArrayContext(Map<String, Object> input) {
		Pageable pageable = null;
		// If noPage is present, whatever its value, paging is turned off. The key is removed so it
		// does not end up among the conditions.
		if (!input.containsKey("noPage")) {
			// getInteger removes page and rows from input. The defaults give page 1 with 10 rows,
			// and a non-numeric value is still removed and falls back to its default.
			int start = getInteger(input, "page", 1);
			int length = getInteger(input, "rows", 10);
			pageable = new Pageable(start, length);
		} else {
			input.remove("noPage");
		}

		Sortable sortable = null;
		// sidx and sord are read but not removed, so they are also copied into the conditions map.
		if (input.containsKey("sidx") && StringUtils.isNotEmpty((String) input.get("sidx"))) {
			String sortStr = (String) input.get("sidx");
			// 如果传过来的排序中有升序降序，就把它当做一个字符串传过去，在解析。
			if (StringUtils.isNotBlank((String) input.get("sord"))) {
				sortStr += " " + (String) input.get("sord");
			}
			if (StringUtils.isNotEmpty(sortStr)) {
				String[] pairs = sortStr.trim().split(",");
				Order[] orders = new Order[pairs.length];
				for (int i = 0; i < pairs.length; i++) {
					// Each comma-separated pair is split on whitespace into a column and a
					// direction. A bare column, e.g. sidx "name" with no sord, throws
					// InvalidQueryException, and any words after the direction are ignored.
					String[] order = pairs[i].trim().split("\\s+");
					if (order.length < 2) {
						throw new InvalidQueryException("排序参数格式错误：" + sortStr);
					}
					orders[i] = new Order(order[0].trim(), order[1].trim());
				}
				if (orders.length > 0) {
					sortable = new Sortable(orders);
				}
			}
		}

		// With no cond the map starts empty; otherwise it is the parsed cond object. cond and
		// entity are taken out of input before putAll, so neither reaches the conditions, and
		// input values overwrite cond entries that have the same key.
		Map<String, Object> conditions = new HashMap<>();
		String conditionsStr = getString(input, "cond");
		if (!StringUtils.isEmpty(conditionsStr)) {
			conditions = JSON.parseObject(conditionsStr, Map.class);
		}
		String entity = getString(input, "entity");
		conditions.putAll(input);
		// 如果有filters，把它初始化成Conditions
		if (conditions.containsKey("filters")) {
			// A filters entry, whether it came from cond or from input, is replaced by its parsed
			// Conditions object, so later code sees that object instead of JSON text.
			conditions.put("filters", JSON.parseObject(conditions.get("filters").toString(), Conditions.class));
		}
		return new ArrayContext(conditions, pageable, sortable, entity);
	}

	/**
	 * 创建树的根据上下文
	 * 
	 * @param input
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static TreeContext createTreeContext(Map<String, Object> input) {
		// The id value is passed as pid and also stays among the conditions.
		String pid = (String) input.get("id");
		Map<String, Object> conditions = new HashMap<>();
		// Input is copied before cond and entity are taken out of it, so the raw cond string and
		// entity remain in conditions. Keys from the parsed cond then overwrite input values with
		// the same name, the opposite order from createArrayContext.
		conditions.putAll(input);
		String conditionsStr = getString(input, "cond");
		if (!StringUtils.isEmpty(conditionsStr)) {
			conditions.putAll(JSON.parseObject(conditionsStr, Map.class));
		}
		String entity = getString(input, "entity");
		return new TreeContext(pid, conditions, entity);
	}

	/**
	 * 辅助函数，从查询参数集合中取出指定属性的整数值，取出后从集合中移除
	 * 
	 * @param input
	 *            查询参数集合
	 * @return 整数值，不存在或格式错误时返回默认值
	 */
	public static int getInteger(Map<String, Object> input, String key, int defaultValue) {
		if (input.containsKey(key)) {
			try {
				String value = input.get(key).toString();
				// The key is removed before parsing, so a non-numeric value is consumed even
				// though the default is returned.
				input.remove(key);
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * 从查询参数集合中取出指定属性的字符串值，取出后从集合中移除
	 * 
	 * @param input
	 * @return
	 */
	public static String getString(Map<String, Object> input, String key) {
		if (input.containsKey(key)) {
			// The value is returned as its toString text; a key that is present with a null value
			// makes toString throw NullPointerException.
			String value = input.get(key).toString();
			input.remove(key);
			return value;
		}
		return null;
	}
}
