/*
 * Runs a custom rule by invoking a Java method on the class named by beanName, which is loaded
 * with Class.forName rather than taken from the parent's target bean. Validation first checks that
 * every input marked required is present and non-null in the context's Input map, then defers to
 * the parent's check. The instance to invoke on comes from the instance creator when one is set;
 * otherwise it is null for a static method, or a new object made with the no-argument constructor.
 */
package com.meltano.c2.runtime.logic.rule.impl;

import java.lang.reflect.Modifier;
import java.util.Map;

import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.logic.Status;

/**
 * <p>
 * Description: 自定义规则，调用指定类的Java方法。静态方法无需实例；实例方法的实例由实例创建器创建，没有时使用类的public无参构造函数
 * </p>
 */
public class CustomRuleExecutor extends SpringManagedRuleExecutor {

	/** 输入参数id到是否必需 */
	private final Map<String, Boolean> requires;

	private RuleInstanceCreator instanceCreator;

	/**
	 * @param res 规则的权限资源
	 */
	public CustomRuleExecutor(String id, String className, String methodName, String[] paramTypeStrs,
			String[] valueExprs, Map<String, Boolean> requires, String res) {
		super(id, className, methodName, paramTypeStrs, valueExprs);
		this.requires = requires;
	}

	public void setInstanceCreator(RuleInstanceCreator instanceCreator) {
		this.instanceCreator = instanceCreator;
	}

	/**
	 * 检查必需的输入参数是否都有值，再检查方法是否可以调用
	 */
	@Override
	public IStatus validate(Map<String, Object> context) {
		Map<?, ?> input = (Map<?, ?>) context.get("Input");
		for (Map.Entry<String, Boolean> require : requires.entrySet()) {
			// Only entries mapped to TRUE are enforced, and a missing Input map fails on the first
			// required input.
			if (Boolean.TRUE.equals(require.getValue()) && (input == null || input.get(require.getKey()) == null)) {
				return Status.failed(new StringBuilder("规则").append(getId()).append("缺少必需的输入参数")
						.append(require.getKey()).toString());
			}
		}
		return super.validate(context);
	}

	@Override
	protected Object getBeanInstance(Map<String, Object> context) {
		try {
			if (instanceCreator != null) {
				return instanceCreator.getInstance(context);
			}
			Class<?> ruleClass = getTargetClass(null);
			if (Modifier.isStatic(getMethod(ruleClass).getModifiers())) {
				return null;
			}
			return ruleClass.newInstance();
		} catch (RuleExecuteException e) {
			throw e;
		} catch (Exception e) {
			throw new RuleExecuteException(new StringBuilder("规则").append(getId()).append("的执行实例创建失败：")
					.append(e.getMessage()).toString(), e);
		}
	}

	/**
	 * 方法在规则定义的类上查找
	 */
	@Override
	protected Class<?> getTargetClass(Object targetBean) {
		try {
			return Class.forName(beanName);
		} catch (ClassNotFoundException e) {
			throw new RuleExecuteException(new StringBuilder(beanName).append("类型不存在").toString(), e);
		}
	}
}
