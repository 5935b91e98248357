/*
 * Serves rows of one entity through a DAO that DaoFactory builds for the entity class. Rows come
 * either as a page of a list or as one level of a lazily loaded tree. The constructors resolve the
 * entity class once and turn a missing class into DataSourceConfigException. Tree requests split
 * the url setting into id property, pid property and optional root value. The c2TreeType condition
 * then picks plain tree nodes or tree-grid nodes. For each returned row a second DAO count decides
 * whether the node has children.
 */
package com.meltano.c2.web.ds.impl;

import com.meltano.c2.dao.Dao;
import com.meltano.c2.dao.DaoFactory;
import com.meltano.c2.dao.mybatis.enhance.Conditions;
import com.meltano.c2.dao.mybatis.enhance.Page;
import com.meltano.c2.dao.util.EntityBeanUtil;
import com.meltano.c2.web.ds.ArrayContentProvider;
import com.meltano.c2.web.ds.ArrayContext;
import com.meltano.c2.web.ds.TreeContentProvider;
import com.meltano.c2.web.ds.TreeContext;
import com.meltano.c2.web.ds.TreeNode;
import com.meltano.c2.web.ds.exception.DataSourceConfigException;
import com.meltano.c2.web.ds.exception.InvalidQueryException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * <p>
 * 数据源内容提供者，直接取实体
 * 
 * 动态树和动态树表格数据按父节点逐层加载
 * </p>
 */

public class DefaultEntityContentProvider implements ArrayContentProvider,TreeContentProvider {

	/**
	 * Kept as given so error messages can name the entity.
	 */
	private String entity;

	/** 树配置，格式为 id属性名:pid属性名[:根节点值] */
	private String url;

	/**
	 * Set once in the constructor; used to create each DAO and to look up id and pid properties.
	 */
	private Class<?> entityClass;

	public DefaultEntityContentProvider(String entity) {
		this.entity = entity;
		// 获取对应的实体类
		try {
			this.entityClass = EntityBeanUtil.getClass(entity);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new DataSourceConfigException("数据源的实体" + entity + "不存在");
		}
	}

	public DefaultEntityContentProvider(String entity, String url) {
		this.entity = entity;
		this.url = url;
		// 获取对应的实体类
		try {
			this.entityClass = EntityBeanUtil.getClass(entity);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new DataSourceConfigException("数据源的实体" + entity + "不存在");
		}
	}

	@Override
	public TreeNode[] getElements(TreeContext context) {
		if (url == null) {
			throw new DataSourceConfigException("在使用实体的树型数据源中，未配置父子关系或者根节点值");
		}

		// url needs at least two parts; "code:parentCode:0" gives id "code", pid "parentCode",
		// root "0", while "code:parentCode" gives root "".
		String[] treeCondition = url.split(":");

		String idFieldName = treeCondition[0];
		String pidFieldName = treeCondition[1];
		String rootId = treeCondition.length > 2 ? treeCondition[2] : "";
		
		// When the caller sends no c2TreeType, the request is treated as a plain "tree".
		Object c2TreeType = context.getConditions().get("c2TreeType");
		String type = "tree";
		if (c2TreeType != null) {
			 type = c2TreeType.toString();
		}
		// "treeGrid" must match exactly; any other value ending in lowercase "tree" yields plain
		// nodes, and everything else yields null.
		if (type.equals("treeGrid")) {
			List<TreeNode> nodes = this.getTreeGridNodes(context, rootId, pidFieldName, idFieldName);
			return	nodes.toArray(new TreeNode[nodes.size()]);
		} else if (type.endsWith("tree")) {
			List<TreeNode> nodes = this.getTreeNodes(context, rootId, pidFieldName, idFieldName);
			return	nodes.toArray(new TreeNode[nodes.size()]);
		}else{
			return null;
		}
	}

	private List<TreeNode> getTreeNodes(TreeContext context, String rootId, String pidFieldName, String idFieldName) {
		
		// The id condition is the id of the node being expanded; when it is absent this is the
		// first load, from the root.
		Object treeId = context.getConditions().get("id");
		
		Dao dao = DaoFactory.create(entityClass);
		
		String pid;
		List<Object> list = new ArrayList<Object>();
		if (treeId == null) {
			pid = rootId;
			// The request's conditions map is changed in place: id is dropped and pid is set to
			// the root value. On this root load every other condition in the request also filters
			// the query.
			context.getConditions().remove("id");
			context.getConditions().put(pidFieldName, pid);
			list = dao.select(context.getConditions());
		} else {
			// Child loads query by pid alone, so other request conditions do not filter deeper
			// levels.
			pid = treeId.toString();
			Map<String, String> sonNodeCondition = new HashMap<String, String>();
			sonNodeCondition.put(pidFieldName, pid);
			list = dao.select(sonNodeCondition);
		}

		List<TreeNode> nodes = new ArrayList<>();
		
		//判断是否还有子节点
		for (Object b : list) {
			int count = dao.count(this.getPidConditionBean(b, idFieldName, pidFieldName));
			// A row counts as a parent when at least one row names its id as pid.
			boolean isParent = count > 0 ? true : false ;  //该节点是否有子节点
			
			//idField字段属性值
			Method idReadMethod = BeanUtils.getPropertyDescriptor(entityClass, idFieldName).getReadMethod();
			Object id = TreeNodeFactory.readMethodInvoke(b, idReadMethod);
			
			// The node's pid is the requested parent, not read from the row; name is passed as
			// null, so only an entity property called name can fill it.
			DynamicTreeNode node = TreeNodeFactory.getTreeNode(pid, id.toString(), null, isParent, b);
			nodes.add(node);
		}
	
		return nodes;
	}

	private List<TreeNode> getTreeGridNodes(TreeContext context, 
			String rootId, String pidFieldName, String idFieldName) {
		// The tree grid sends the expanded node as nodeid and its depth as n_level, instead of id.
		Object nodeid = context.getConditions().get("nodeid");
		Object n_level = context.getConditions().get("n_level");
		String pid;
		Integer level;
		if (nodeid == null) {
			pid = rootId;
		} else {
			pid = nodeid.toString();
		}
		if (n_level == null) {
			level = 0;
		} else {
			// Children sit one level below the expanded node: n_level "1" gives nodes at level 2,
			// and a first load gives level 1.
			level = Integer.parseInt(n_level.toString());
		}
		// Unlike plain trees, every request condition plus the pid filter applies at every level,
		// and the context map keeps the pid entry afterwards.
		context.getConditions().put(pidFieldName, pid);

		Dao dao = DaoFactory.create(entityClass);
		
		List list = dao.select(context.getConditions());
		List<TreeNode> nodes = new ArrayList<>();
		//判断是否还有子节点
		for (Object b : list) {
			int count = dao.count(this.getPidConditionBean(b, idFieldName, pidFieldName));
			boolean isParent = count > 0 ? true : false ;  //该节点是否有子节点
			// Grid nodes start collapsed and carry the requested parent as pid.
			DynamicTreeGridNode node = TreeNodeFactory.getTreeGridNode(pid, level+1, isParent, false, b);
			nodes.add(node);
		}
		return nodes;
	}
	
	/**
	 * 以节点的主键值作为pid，构建一个查询子节点的条件bean
	 * @param bean  节点实体bean
	 * @param idFieldName id属性名称
	 * @param pidFieldName pid属性名称
	 * @return
	 */
	private Object getPidConditionBean(Object bean, String idFieldName, String pidFieldName) {
		// Builds a probe entity whose pid property holds this node's id, so dao.count counts its
		// children. It needs a no-arg constructor; reflection failures throw.
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(entityClass, pidFieldName);
		try {
			//idField字段属性值
			Object keyValue = BeanUtils.getPropertyDescriptor(entityClass, idFieldName).getReadMethod().invoke(bean);
			Object newBean = entityClass.newInstance();
			Method method = pd.getWriteMethod();  //pid属性的写方法
			method.invoke(newBean, keyValue);
			return newBean;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught reflection errors has been printed.
		throw new DataSourceConfigException("实体" + entity + "无法构建" + pidFieldName + "的子节点查询条件");
	}

	@Override
	public Page<?> getElements(ArrayContext context) {
		try {
			Dao dao = DaoFactory.create(entityClass);

			// A non-null "filters" entry must be a Conditions object; it switches the query to
			// selectPageByCondition.
			if (context.getCondition().containsKey("filters") && context.getCondition().get("filters") != null) {
				return dao.selectPageByCondition(context.getCondition(), (Conditions) context.getCondition().get("filters"),
						context.getPageable(), context.getSortable(), true);
			} else {
				return dao.selectByPage(context.getCondition(), context.getPageable(),
						context.getSortable(), true);
			}
		} catch (Exception e) {
			// Any failure, including a wrongly typed filters value, becomes InvalidQueryException
			// with only the original message; the cause is not attached.
			throw new InvalidQueryException("实体分页查询过程中发生了位置错误，错误信息：" + e.getMessage());
		}
	}
}
