/*
 * Runs a bean from a Spring BeanFactory as a rule by calling one of its public methods
 * reflectively. execute builds arguments from value expressions evaluated against the context,
 * fetches the bean from the factory stored in the context, invokes the method, then evaluates each
 * RuleOutput's expression while the raw return value sits temporarily in the context. The bean,
 * the Method and the parameter classes are resolved on first use and cached, so later calls reuse
 * what the first call found; validate runs the same resolution steps ahead of execution.
 */
package com.meltano.c2.runtime.logic.rule.impl;

import com.meltano.c2.context.ContextConstants;
import com.meltano.c2.runtime.DataAdaptorChain;
import com.meltano.c2.runtime.exception.BusinessException;
import com.meltano.c2.runtime.exception.RuleExecuteException;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.ExecuteResultFactory;
import com.meltano.c2.runtime.logic.IStatus;
import com.meltano.c2.runtime.logic.Status;
import com.meltano.c2.runtime.logic.rule.AbstractRuleExecutor;
import com.meltano.c2.runtime.logic.rule.RuleOutput;
import com.meltano.c2.runtime.util.PrimitiveUtil;
import com.meltano.c2.runtime.util.ValueExprParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;

/**
 * <p>
 * Description: spring托管bean的规则定义，引用已经交由spring托管的bean当作规则来执行
 * </p>
 */
public class SpringManagedRuleExecutor extends AbstractRuleExecutor {

	/**
	 * 定义日志
	 */
	protected static final Logger LOGGER = LoggerFactory
			.getLogger(SpringManagedRuleExecutor.class);
	
	/**
	 * 按基本数据类型处理的类型名称，通过PrimitiveUtil工具类转换
	 */
	protected static final Set<String> primitives = new HashSet<String>();
	static {
		// The eight Java primitive names; createTypes maps these through PrimitiveUtil and loads
		// every other name with Class.forName.
		primitives.add("boolean");
		primitives.add("byte");
		primitives.add("char");
		primitives.add("short");
		primitives.add("int");
		primitives.add("long");
		primitives.add("float");
		primitives.add("double");
	}

	protected final String beanName;

	/**
	 * Fetched from the first context's BeanFactory and kept; factories in later contexts are not
	 * consulted.
	 */
	protected volatile Object beanInstance;

	protected final String methodName;

	/**
	 * Cached after the first lookup against whatever class was passed then.
	 */
	protected volatile Method method;

	protected final String[] paramTypeStrs;

	protected volatile Class<?>[] paramTypes;

	protected final String[] valueExprs;

	/**
	 * 
	 * @param id
	 * @param beanName
	 * @param methodName
	 * @param paramTypeStrs
	 * @param valueExprs
	 */
	public SpringManagedRuleExecutor(String id, String beanName, String methodName,
			String[] paramTypeStrs, String[] valueExprs) {
		super(id);
		this.beanName = beanName;
		this.methodName = methodName;
		this.paramTypeStrs = paramTypeStrs;
		this.valueExprs = valueExprs;
	}

	@Override
	public IStatus validate(Map<String, Object> context) {
		// Parameter types must resolve before the method lookup below, which needs them; a type
		// that fails to load throws RuleExecuteException from createTypes.
		if (getParamTypes() == null) {
			return Status.failed(new StringBuilder("Spring管理的规则输入参数类型配置不正确，定义的类型是") 
					.append(printArray(paramTypeStrs)).toString());
		}

		// 检测方法是否存在，且为public
		Object targetBean = getBeanInstance(context);
		Class<?> cls = getTargetClass(targetBean);
		// On later calls this returns the cached Method without looking at cls.
		Method temp = getMethod(cls);
		String classSimpleName = cls.getSimpleName();
		if (temp == null) {
			return Status.failed(new StringBuilder(classSimpleName).append(".")
					.append(methodName) .append("不是有效的方法").toString());
		} else if (!Modifier.isPublic(temp.getModifiers())) {
			return Status.failed(new StringBuilder(classSimpleName).append(".")
					.append(methodName).append("不是public方法，无法调用").toString());
		}

		return Status.succeed();
	}

	@Override
	public ExecuteResult execute(Map<String, Object> context) throws RuleExecuteException {
		ExecuteResult executeResult = null;
		try {
			// Arguments are built before the bean is fetched, so a bad value expression or
			// unadaptable argument fails without touching the BeanFactory.
			Object[] params = getParams(context);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(new StringBuilder("规则调用参数：").append(printArray(params)).toString());
			}
			Object targetBean = getBeanInstance(context);
			// Reflection rejects a null argument for a primitive parameter with
			// IllegalArgumentException, which is wrapped below with the rule id.
			Object result = getMethod(getTargetClass(targetBean)).invoke(targetBean, params);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(new StringBuilder("执行结果：").append(String.valueOf(result)).toString());
			}
			executeResult = initExecutionResult(context, result);
		} catch (IllegalArgumentException e) {
			throw new RuleExecuteException(new StringBuilder("Spring管理的规则")
					.append(getId()).append("的Java方法调用参数无效").toString(), e);
		} catch (IllegalAccessException e) {
			throw new RuleExecuteException(new StringBuilder("Spring管理的规则")
					.append(getId()).append("关联的方法无法访问").toString(), e);
		} catch (InvocationTargetException e) {
			// A BusinessException thrown by the bean method is rethrown as itself so callers see
			// the business error; any other cause is wrapped, carrying the cause's message.
			if (e.getTargetException() instanceof BusinessException) {// 支持业务规则抛出功能性业务异常
				throw (BusinessException) e.getTargetException();
			}
			throw new RuleExecuteException(new StringBuilder("Spring管理的规则")
					.append(getId()).append("调用时出现异常，异常信息：")
					.append(e.getTargetException().getMessage()).toString(), e);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(new StringBuilder("=====Spring管理的规则").append(getId())
					.append("执行结束=====").toString());
		}
		return executeResult;
	}

	/**
	 * The context must hold a BeanFactory under __spring_app_ctx on the first call; without it the
	 * cast or the getBean call fails.
	 */
	protected Object getBeanInstance(Map<String, Object> context) {
		if (this.beanInstance == null) {
			BeanFactory springAppCtx = (BeanFactory) context.get("__spring_app_ctx");
			this.beanInstance = springAppCtx.getBean(beanName);
		}
		return this.beanInstance;
	}

	/**
	 * The class whose method is invoked: the bean's runtime class.
	 */
	protected Class<?> getTargetClass(Object targetBean) {
		return targetBean.getClass();
	}

	/**
	 * Uses Class.getMethod, so only public methods, inherited ones included, match the exact
	 * parameter classes from getParamTypes.
	 */
	protected Method getMethod(Class<?> cls) {
		if (this.method == null) {
			try {
				this.method = cls.getMethod(methodName, this.getParamTypes());
			} catch (SecurityException e) {
				throw new RuleExecuteException(new StringBuilder("获取")
						.append(e.getMessage()).append("方法时发生安全异常").toString(), e);
			} catch (NoSuchMethodException e) {
				throw new RuleExecuteException(new StringBuilder(String.valueOf(e.getMessage()))
						.append("方法不存在").toString(), e);
			}
		}
		return this.method;
	}

	protected Object[] getParams(Map<String, Object> context) {
		Object[] params = new Object[this.valueExprs.length];
		for (int i = 0; i < this.valueExprs.length; i++) {
			Object value = ValueExprParser.getValue(context, this.valueExprs[i]);
			// A missing String argument becomes the empty string; other missing arguments stay
			// null.
			if (value == null && "java.lang.String".equals(paramTypeStrs[i])) {
				value = "";
			}
			// Example: declared java.lang.Long with value Integer 5 fails isInstance and is handed
			// to DataAdaptorChain; if the chain returns null, the call aborts with the declared
			// and actual type names.
			if (value != null && !getParamTypes()[i].isInstance(value)) { // 只在非空且类型不匹配时，进行适配转换，避免null值的类型也被自动转换
				Object temp = DataAdaptorChain.adapte(getParamTypes()[i], value);
				if (temp == null) {
					String message = new StringBuilder("参数与声明的类型不匹配，也无法适配，声明类型：")
							.append(paramTypeStrs[i]).append("，实际类型")
							.append(value.getClass().getName()).toString();
					throw new RuleExecuteException(message);
				} else {
					value = temp;
				}
			}
			params[i] = value;
		}
		return params;
	}

	/**
	 * @return the paramTypes
	 */
	protected Class<?>[] getParamTypes() {
		// Not cached when createTypes throws, so a failed load is retried on the next call.
		if(this.paramTypes == null) {
			this.paramTypes = createTypes(paramTypeStrs);
		}
		return this.paramTypes;
	}
	
	protected static Class<?>[] createTypes(String[] typeNames) {
		Class<?>[] paramClasses = new Class<?>[typeNames.length];
		for (int i = 0; i < typeNames.length; i++) {
			// XXX 把对基本类型判断的代码统一提取到工具类中
			if (primitives.contains(typeNames[i])) {
				paramClasses[i] = PrimitiveUtil.getPrimitiveClass(typeNames[i]);
			} else {
				try {
					paramClasses[i] = Class.forName(typeNames[i]);
				} catch (ClassNotFoundException e) {
					throw new RuleExecuteException(new StringBuilder(String.valueOf(typeNames[i])).append("类型不存在").toString(), e);
				}
			}
		}
		return paramClasses;
	}
	protected ExecuteResult initExecutionResult(Map<String, Object> context, Object result) {
		// The raw return value is stored under a key derived from the rule id so output value
		// expressions can refer to it, then removed so it does not stay in the shared context.
		String key = ContextConstants.getMethodResultKey(getId());
		context.put(key, result);
		Map<String, Object> data = new HashMap<String, Object>();
		// Outputs must be set before execution; each output id maps to its expression's value, so
		// two outputs with the same id keep the later one.
		for (RuleOutput output : getOutputs()) {
			data.put(output.getId(), ValueExprParser.getValue(context, output.getValueExpr()));
		}
		context.remove(key);
		return ExecuteResultFactory.createSuccess(data);
	}

	protected static String printArray(Object[] objects) {
		// Null elements are skipped and Map elements are replaced by a fixed placeholder instead
		// of their contents; for example a, null, 3 gives "a, 3, ".
		if (objects == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Object object : objects) {
			if (object != null) {
				if (object instanceof Map) {
					sb.append("某Map").append(" ");
				} else {
					sb.append(object.toString()).append(", ");
				}
			}
		}
		return sb.toString();
	}
	
	protected static void printMethods(Object targetBean) {
		// Writes each public method signature of the bean's class to standard output, such as
		// java.lang.String toString().
		for (Method m : targetBean.getClass().getMethods()) {
		    StringBuilder sb = new StringBuilder();
		    sb.append(m.getReturnType().getCanonicalName()); 
	        sb.append(" ");
	        sb.append(m.getName());
	        sb.append("(");
	        Class<?>[] paramTypes = m.getParameterTypes();
	        // The separator goes between parameter types only, not after the last one.
	        for(int i = 0; i < paramTypes.length; i++) {
	        	sb.append(paramTypes[i].getCanonicalName());
	        	if (i != paramTypes.length-1) {
	        		sb.append(", ");
	        	}
	        }
	        sb.append(")");
	        System.out.println(sb.toString());
		}
	}
}
