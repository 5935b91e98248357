/*
 * Builds DynamicTreeNode and DynamicTreeGridNode maps from entity beans. Every readable bean
 * property except class is copied into a map through Spring BeanUtils. The node's own values are
 * then laid over it, so they win over entity properties with the same name. The list helpers read
 * pid, id and name properties by name from each element. A getter that fails with a caught
 * reflection error yields null instead of stopping the build.
 */
package com.meltano.c2.web.ds.impl;

import com.meltano.c2.web.ds.TreeNode;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * <p>
 * 树节点生产工厂
 * </p>
 */

public class TreeNodeFactory {

	//========================== begin to treeNode ==========================================
	
	public static DynamicTreeNode getTreeNode(String pid, String id, String name, 
			Boolean isParent, Object obj){
		Map<String, Object> beanMap = objectToMap(obj);
		DynamicTreeNode node = new DynamicTreeNode();
		// Null arguments are skipped so an entity property of the same name keeps its value, e.g.
		// name null and an entity name "Root" gives node name "Root".
		if(pid != null){
			node.put(DynamicTreeNode.PID, pid);
		}
		if(id != null){
			node.put(DynamicTreeNode.ID, id);
		}
		if(name != null){
			node.put(DynamicTreeNode.NAME, name);
		}
		if(isParent != null){
			node.put(DynamicTreeNode.IS_PARENT, isParent);
		}
		// 节点属性优先于实体同名属性
		beanMap.putAll(node);
		node.putAll(beanMap);	
		return node;
	}
	
	/**
	 * 将实体列表转换为树节点列表
	 * @param list
	 * @return
	 */
	public static List<TreeNode> getTreeNodes(List<?> list, String pidFieldName, 
			String idFieldName, String nameFieldName) {

		List<TreeNode> nodes = new ArrayList<TreeNode>();
		for (Object obj : list) {
			// Each named property must exist with a getter on the element's own class, and its
			// value must be non-null for the toString calls below.
			Method pidReadMethod = BeanUtils.getPropertyDescriptor(obj.getClass(), pidFieldName).getReadMethod();
			Method idReadMethod = BeanUtils.getPropertyDescriptor(obj.getClass(), idFieldName).getReadMethod();
			Method nameReadMethod = BeanUtils.getPropertyDescriptor(obj.getClass(), nameFieldName).getReadMethod();
			Object pid = readMethodInvoke(obj, pidReadMethod);
			Object id = readMethodInvoke(obj, idReadMethod);
			Object name = readMethodInvoke(obj, nameReadMethod);
			// List conversion marks every node as a parent, whether or not it has children.
			DynamicTreeNode node = getTreeNode(pid.toString(), id.toString(), name.toString(), true, obj);
			nodes.add(node);
		}
		return nodes;
	}
	
	//========================== begin to treeGridNode ==========================================
	public static DynamicTreeGridNode getTreeGridNode(String pid, Integer level,
			Boolean isParent, Boolean open, Object obj){
		// The constructor sets pid, level, isLeaf and open; the merge below keeps these four over
		// same-named entity properties.
		DynamicTreeGridNode node = new DynamicTreeGridNode(pid, level, isParent, open);
		Map<String, Object> beanMap = objectToMap(obj);
		beanMap.putAll(node);
		node.putAll(beanMap);	
		return node;
	}

	/**
	 * 将实体列表转换为树表格节点列表
	 * @param list
	 * @return
	 */
	public static List<TreeNode> getTreeGridNodes(List<?> list, String pidFieldName, Integer level) {
		
		// Defaults: level 0 and a pid property literally named "pid".
		if (level == null) {
			level = 0;
		}
		
		if (pidFieldName == null) {
			pidFieldName = "pid";
		}
				
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		for (Object obj : list) {
			Method readMethod = BeanUtils.getPropertyDescriptor(obj.getClass(), pidFieldName).getReadMethod();
			Object pid = readMethodInvoke(obj, readMethod);
			// Every node in the list gets the same level, isLeaf false and open false.
			DynamicTreeGridNode node = getTreeGridNode(pid.toString(), level, true, false, obj);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * @description 将普通实体类转化为Map
	 * @param obj
	 * @return
	 */
	private static Map<String, Object> objectToMap(Object obj) {
		Map<String, Object> beanMap = new HashMap<String, Object>();
		
		PropertyDescriptor[] pd = BeanUtils
				.getPropertyDescriptors(obj.getClass());
		for (PropertyDescriptor propertyDescriptor : pd) {

			// Skips the descriptor that getClass produces, so the class object never enters the
			// map.
			if (!propertyDescriptor.getName().equals("class")) {
				Method readMethod = propertyDescriptor.getReadMethod();
				Object value = readMethodInvoke(obj, readMethod);
				beanMap.put(propertyDescriptor.getName(), value);
			}
		}
		return beanMap;
	}

	/**
	 * @description 调用读方法取属性值，出错时返回null
	 * @param obj
	 * @param readMethod
	 * @return 
	 */
	public static Object readMethodInvoke(Object obj, Method readMethod) {
		Object pid = null;
		try {
			// Caught errors are printed and null is returned, so a failing getter shows up as a
			// null value.
			pid = readMethod.invoke(obj);
		} catch (BeansException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return pid;
	}


}
