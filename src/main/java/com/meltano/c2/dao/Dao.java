/*
 * Runs SQL reads for one entity class through Spring's JdbcTemplate and maps rows back to that
 * class by property name. The constructor collects the bean's read-write property names once,
 * case-insensitively. Equality conditions, jqGrid filters and sort orders are checked against that
 * set. The inner Where class turns conditions and filters into a where clause plus an argument
 * list in the same order. Each query and count sets the DynamicDataSource key to the entity class
 * for its duration and clears it in finally, so the routing covers just that statement.
 */
package com.meltano.c2.dao;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

import com.meltano.c2.dao.mybatis.enhance.Conditions;
import com.meltano.c2.dao.mybatis.enhance.Order;
import com.meltano.c2.dao.mybatis.enhance.Page;
import com.meltano.c2.dao.mybatis.enhance.Pageable;
import com.meltano.c2.dao.mybatis.enhance.Sortable;
import com.meltano.c2.runtime.exception.KCDaoException;

/**
 * 实体数据访问：表名为实体类的简单类名，列为实体的属性。只有实体的属性名会写入SQL，所有的值都作为参数传入
 */
public class Dao<T> {

	private final Class<T> beanClass;

	private final JdbcTemplate jdbcTemplate;

	/**
	 * Case-insensitive, so the condition key "NAME" matches the property "name"; only properties
	 * with both a getter and a setter are kept, which leaves out getClass.
	 */
	private final Set<String> properties = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	public Dao(Class<T> beanClass, DataSource dataSource) {
		this.beanClass = beanClass;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(beanClass)) {
			if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
				properties.add(pd.getName());
			}
		}
	}

	/**
	 * 按属性值相等查询，条件中不是实体属性的项不参与查询
	 */
	public List<T> select(Map<String, ?> conditions) {
		// Keys that are not properties are dropped rather than rejected; if none remain there is
		// no where clause and every row is returned.
		Where where = new Where(conditions, null);
		return query("select * from " + table() + where.sql, where.args);
	}

	/**
	 * 统计与实体中不为null的属性值相等的记录数
	 */
	public int count(Object bean) {
		// Only non-null property values become conditions, so a bean whose values are all null
		// counts the whole table. Primitive properties are boxed and never null, so their
		// defaults, such as 0, always take part.
		Map<String, Object> values = new HashMap<String, Object>();
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(beanClass)) {
			if (properties.contains(pd.getName())) {
				Object value = readProperty(pd, bean);
				if (value != null) {
					values.put(pd.getName(), value);
				}
			}
		}
		return count(values);
	}

	public int count(Map<String, ?> conditions) {
		return count(new Where(conditions, null));
	}

	public Page<T> selectByPage(Map<String, ?> conditions, Pageable pageable, Sortable sortable, boolean countTotal) {
		return selectPageByCondition(conditions, null, pageable, sortable, countTotal);
	}

	/**
	 * 分页查询
	 * 
	 * @param conditions 属性值相等的条件
	 * @param filters jqGrid的查询条件，其中的属性必须是实体的属性
	 * @param pageable 为null时不分页
	 * @param sortable 排序，其中的属性必须是实体的属性
	 * @param countTotal 是否统计总记录数
	 */
	public Page<T> selectPageByCondition(Map<String, ?> conditions, Conditions filters, Pageable pageable,
			Sortable sortable, boolean countTotal) {
		Where where = new Where(conditions, filters);
		// The parts come in the order SQL requires: where, then order by, then limit and offset.
		StringBuilder sql = new StringBuilder("select * from ").append(table()).append(where.sql).append(orderBy(sortable));
		List<Object> args = new ArrayList<Object>(where.args);
		if (pageable != null) {
			sql.append(" limit ? offset ?");
			args.add(pageable.getRows());
			// Pages are 1-based: page 3 with 20 rows gives limit 20 offset 40.
			args.add((pageable.getPage() - 1) * pageable.getRows());
		}
		List<T> rows = query(sql.toString(), args);
		// Without countTotal, records is only the size of this page, and the page total below is
		// computed from that.
		int records = countTotal ? count(where) : rows.size();
		if (pageable == null) {
			// An unpaged result reports one page that holds everything.
			return new Page<T>(1, 1, records, rows);
		}
		// Ceiling division: 45 records at 20 rows gives (45 + 19) / 20 = 3 pages; rows of 0 or
		// less gives 0 pages instead of dividing by zero.
		int total = pageable.getRows() > 0 ? (records + pageable.getRows() - 1) / pageable.getRows() : 0;
		return new Page<T>(pageable.getPage(), total, records, rows);
	}

	private int count(Where where) {
		// Setting the key before the statement makes DynamicDataSource pick this entity's data
		// source, and clearing it in finally sends later statements on this thread back to the
		// default.
		DynamicDataSource.setDataSourceKey(beanClass);
		try {
			return jdbcTemplate.queryForObject("select count(*) from " + table() + where.sql, Integer.class,
					where.args.toArray());
		} finally {
			DynamicDataSource.clearDataSourceKey();
		}
	}

	private List<T> query(String sql, List<Object> args) {
		// Same per-statement routing as count.
		DynamicDataSource.setDataSourceKey(beanClass);
		try {
			return jdbcTemplate.query(sql, BeanPropertyRowMapper.newInstance(beanClass), args.toArray());
		} finally {
			DynamicDataSource.clearDataSourceKey();
		}
	}

	private String table() {
		// The table name is the simple class name, so com.x.User reads the table User.
		return beanClass.getSimpleName();
	}

	private static Object readProperty(PropertyDescriptor pd, Object bean) {
		try {
			return pd.getReadMethod().invoke(bean);
		} catch (Exception e) {
			throw new KCDaoException("读取属性" + pd.getName() + "失败", e);
		}
	}

	/**
	 * Only names in the property set may be written into SQL text; any other name, and null,
	 * throws.
	 */
	private String checkedProperty(String name) {
		if (name == null || !properties.contains(name)) {
			throw new KCDaoException("[" + name + "]不是实体" + beanClass.getName() + "的属性");
		}
		return name;
	}

	private String orderBy(Sortable sortable) {
		if (sortable == null || sortable.getOrders().length == 0) {
			return "";
		}
		StringBuilder sql = new StringBuilder(" order by ");
		for (Order order : sortable.getOrders()) {
			String direction = order.getDirection();
			// The direction is written into the SQL text rather than bound, so only asc or desc,
			// in any case, is accepted.
			if (!"asc".equalsIgnoreCase(direction) && !"desc".equalsIgnoreCase(direction)) {
				throw new KCDaoException("排序方向[" + direction + "]无效");
			}
			// A comma goes before every item after the first.
			if (sql.length() > " order by ".length()) {
				sql.append(", ");
			}
			sql.append(checkedProperty(order.getProperty())).append(' ').append(direction);
		}
		return sql.toString();
	}

	/**
	 * where子句及其参数
	 */
	private class Where {

		private final StringBuilder sql = new StringBuilder();

		private final List<Object> args = new ArrayList<Object>();

		/**
		 * Equality conditions come first, each as "key = ?" with its value added to args. The
		 * filters follow as one parenthesized group joined by or or and, and all clauses are then
		 * joined with and.
		 */
		Where(Map<String, ?> conditions, Conditions filters) {
			List<String> clauses = new ArrayList<String>();
			if (conditions != null) {
				for (Map.Entry<String, ?> entry : conditions.entrySet()) {
					if (properties.contains(entry.getKey())) {
						clauses.add(entry.getKey() + " = ?");
						args.add(entry.getValue());
					}
				}
			}
			if (filters != null && filters.getRules() != null && !filters.getRules().isEmpty()) {
				// Anything other than OR, including null, joins the rules with and.
				String join = "OR".equalsIgnoreCase(filters.getGroupOp()) ? " or " : " and ";
				List<String> rules = new ArrayList<String>();
				for (Conditions.Rule rule : filters.getRules()) {
					// filterClause adds its own arguments as it goes, so args stay in the same
					// order as the ? marks.
					rules.add(filterClause(rule));
				}
				clauses.add("(" + StringUtils.join(rules, join) + ")");
			}
			if (!clauses.isEmpty()) {
				sql.append(" where ").append(StringUtils.join(clauses, " and "));
			}
		}

		private String filterClause(Conditions.Rule rule) {
			String column = checkedProperty(rule.getField());
			String data = rule.getData();
			String op = rule.getOp() == null ? "" : rule.getOp();
			// nu and nn ignore data and add no argument.
			if ("nu".equals(op) || "nn".equals(op)) {
				return column + ("nu".equals(op) ? " is null" : " is not null");
			}
			if ("in".equals(op) || "ni".equals(op)) {
				// Example: data "1, 2,3" gives "in (?, ?, ?)" with the trimmed strings "1", "2",
				// "3" as arguments.
				String[] values = data.split(",");
				List<String> marks = new ArrayList<String>();
				for (String value : values) {
					marks.add("?");
					args.add(value.trim());
				}
				return column + ("in".equals(op) ? " in (" : " not in (") + StringUtils.join(marks, ", ") + ")";
			}
			String[] clause = FILTER_OPS.get(op);
			if (clause == null) {
				throw new KCDaoException("查询操作符[" + op + "]无效");
			}
			// The data replaces the ? in the value template, not in the SQL, so it stays a bound
			// parameter: cn with "ab" binds "%ab%".
			args.add(clause[1].replace("?", data));
			return column + clause[0];
		}
	}

	/** jqGrid操作符对应的SQL和参数模板（?为条件值） */
	private static final Map<String, String[]> FILTER_OPS = new HashMap<String, String[]>();

	static {
		// Index 0 is appended after the column and index 1 is the template for the bound value; %
		// or _ inside the data act as like wildcards.
		FILTER_OPS.put("eq", new String[] { " = ?", "?" });
		FILTER_OPS.put("ne", new String[] { " <> ?", "?" });
		FILTER_OPS.put("lt", new String[] { " < ?", "?" });
		FILTER_OPS.put("le", new String[] { " <= ?", "?" });
		FILTER_OPS.put("gt", new String[] { " > ?", "?" });
		FILTER_OPS.put("ge", new String[] { " >= ?", "?" });
		FILTER_OPS.put("bw", new String[] { " like ?", "?%" });
		FILTER_OPS.put("bn", new String[] { " not like ?", "?%" });
		FILTER_OPS.put("ew", new String[] { " like ?", "%?" });
		FILTER_OPS.put("en", new String[] { " not like ?", "%?" });
		FILTER_OPS.put("cn", new String[] { " like ?", "%?%" });
		FILTER_OPS.put("nc", new String[] { " not like ?", "%?%" });
	}
}
