/*
 * Exposes HTTP endpoints that run an entity model's configured events (get, insert/add, edit,
 * delete and custom operations) through a LogicUnitExecutor and return the outcome as JSON. Each
 * handler turns the path serial number into an entity ID with SerialNumberRegister and stores a
 * runtime Log under "__Log" in the thread's OperationContext. It then gets an executor from
 * parseEvent, puts the request data into the context under keys such as "data", "params" and
 * "child", runs the executor, and wraps its output through ResponseFactory. Each handler's finally
 * block passes a success flag to RuntimeLogUtil.insertLog. A caught NullPointerException becomes a
 * license-error redirect when License reports the installation as unauthorized.
 */
package com.meltano.c2.web.controller;

import com.alibaba.fastjson.JSON;
import com.meltano.c2.context.OperationContext;
import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.dao.DaoFactory;
import com.meltano.c2.dao.DynamicDataSource;
import com.meltano.c2.dao.service.GridOperationService;
import com.meltano.c2.dao.util.EntityBeanUtil;
import com.meltano.c2.dao.util.PrimaryKeyUtil;
import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.license.License;
import com.meltano.c2.log.Log;
import com.meltano.c2.res.ResourceManager;
import com.meltano.c2.res.SerialNumberRegister;
import com.meltano.c2.runtime.logic.ExecuteResult;
import com.meltano.c2.runtime.logic.LogicUnitExecutor;
import com.meltano.c2.runtime.logic.impl.LogicUnitExecutorImpl;
import com.meltano.c2.runtime.util.ModelUtil;
import com.meltano.c2.web.exception.EntityBusinessException;
import com.meltano.c2.web.exception.InvalidRESTRequestException;
import com.meltano.c2.web.exception.InvalidResultException;
import com.meltano.c2.web.exception.ParamParseFailedException;
import com.meltano.c2.web.util.RuntimeLogUtil;
import com.meltano.platform.mvc.docket.Event;
import com.meltano.platform.mvc.entity.Entity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Every mapping below is relative to /e/{sn}, where sn is the serial number that
 * SerialNumberRegister resolves to an entity ID.
 */
@Controller
@RequestMapping("/e/{sn}")
public class EntityController {

	private static final Logger logger = LoggerFactory
			.getLogger(EntityController.class);

	/**
	 * One ResponseFactory builds every success and error body this controller returns, and it is
	 * shared by all requests the controller handles.
	 */
	private ResponseFactory factory = new ResponseFactory();

	/**
	 * 
	 * <p>
	 * doGetEmpty
	 * </p>
	 * <p>
	 * 功能描述: 返回{}
	 * </p>
	 * 
	 * @param sn
	 * 
	 * @return
	 */
	@RequestMapping(method = RequestMethod.GET)
	public Object doGetEmpty(@PathVariable String sn) {
		// No event runs and no runtime log is written here, so sn is accepted but not checked
		// against any registered entity.
		return this.factory.createResponseBodyJSONObject(new Object());
	}

	/**
	 * 
	 * <p>
	 * doGet
	 * </p>
	 * <p>
	 * 功能描述: 根据数据id调用实体的get方法
	 * </p>
	 * 
	 * @param sn
	 * @param id
	 * 
	 * @return
	 */
	@RequestMapping(value = "/{id:.+}", method = RequestMethod.GET)
	public Object doGet(@PathVariable String sn, @PathVariable String id) {

		// 写日志
		boolean success = true;
		logger.debug("接收到实体操作get的调用请求，实体编号[{}]，数据id[{}]", sn, id);

		try {
			// The log is created before the executor is parsed and placed in the context under
			// "__Log", so it is already in place even when parseEvent rejects the request.
			Log log = RuntimeLogUtil.getLog("e", SerialNumberRegister.getEntityID(sn), "get", id, id, 4);
			OperationContext context = OperationContextHolder.getContext();
			context.put("__Log", log);

			// 解析实体get方法内容块，如果有误，抛出异常
			LogicUnitExecutor executor = parseEvent(sn, "get");
			String entity = SerialNumberRegister.getEntityID(sn);
			// Only the second colon-separated segment of the entity ID is used as the class name.
			// An ID without a colon throws ArrayIndexOutOfBoundsException, which the generic
			// Exception handler reports.
			Object obj = EntityBeanUtil.getClass(entity.split(":")[1])
					.newInstance();
			// The fresh instance carries only the primary key, so the get logic receives a
			// key-only object as "data" and must load the remaining fields itself.
			PrimaryKeyUtil.setPK(obj, id);
			context.put("data", obj);

			Map<String, Object> params = new HashMap<String, Object>();
			// The path id is also exposed to the logic as params["id"]. This is the only parameter
			// a get receives.
			params.put("id", id);

			context.put("params", params);
			ExecuteResult result = executor.execute(context);
			if (result.getStatus().isOk()) {

				try {
					// readEntityData returns null only when the single output value, or the
					// "result" value, is null. That case is reported as "no data found" rather
					// than as an empty success.
					Object data = readEntityData(sn, result.getOutput());
					if (data != null) {
						// Only the get response uses the no-cache variant, so repeated reads of
						// the same id are not served stale.
						return factory.createResponseBodyJSONObjectWithNoCache(data);
					}
					success = false;
					return factory
							.createResponseBodyException(new InvalidResultException(
									new StringBuilder("没有查询到实体[").append(sn)
											.append("]的id为[").append(id)
											.append("]的数据").toString()));
				} catch (InvalidResultException e) {
					success = false;
					return factory.createResponseBodyException(e);
				}
			} else {
				success = false;
				return factory.createResponseBodyException(
								new InvalidResultException(
									new StringBuilder("调用实体[").append(sn).append("]的[")
									.append("get").append("]操作时发生了错误，错误信息：")
									.append(result.getStatus().getMessage()).toString()));
			}
		
		} catch (NullPointerException e) {
			// When the license check passes, the NullPointerException is returned as an ordinary
			// error body. Otherwise a redirect to /license-error.jsp with the failure message as
			// "licFailMsg" replaces the JSON response.
			if (!License.isAuthorized()) {
				// 返回授权异常
				return new ModelAndView(new RedirectView("/license-error.jsp"),
						"licFailMsg", License.getLicAuthorFailMsg());
			}
			return this.factory.createResponseBodyException(e);
		} catch (InvalidRESTRequestException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (Exception e) {
			success = false;
			logger.error("实体[{}]的get方法调用过程中发生了未知错误，错误信息：{}", sn, e.getMessage());
			return this.factory.createResponseBodyException(e);
		} finally{
			// The finally block runs after every return above, including those inside the inner
			// try, so insertLog sees whichever success value the taken branch left.
			RuntimeLogUtil.insertLog(success);
		}
	}

	/**
	 * Picks one value out of an executor output map. Null or empty output gives Boolean true. A
	 * single entry gives its value, so {"user": u} yields u. Several entries give the "result"
	 * value, so {"result": r, "count": 3} yields r. Several entries without "result", such as
	 * {"a": 1, "b": 2}, throw InvalidResultException.
	 */
	private Object readEntityData(String sn, Map<String, Object> outputMap)
			throws InvalidResultException {

		Object data = null;

		if (null == outputMap || outputMap.size() == 0) {

			// Logic that outputs nothing is treated as success, so callers get a non-null body of
			// true instead of an error.
			data = true;

		} else if (outputMap.size() == 1) {

			data = outputMap.values().iterator().next();

		} else if (outputMap.size() > 1) {

			if (outputMap.containsKey("result")) {

				data = outputMap.get("result");
			} else {

				throw new InvalidResultException(new StringBuilder("实体[")
						.append(sn)
						.append("]的get方法返回了多个条结果，但是没有一个Key是'result'，请调整get方法的逻辑配置")
						.toString());
			}
		}

		return data;
	}

	/**
	 * 
	 * <p>
	 * doCreate
	 * </p>
	 * <p>
	 * 功能描述: 插入一条数据
	 * </p>
	 * 
	 * @param sn
	 * @param body
	 * 
	 * @return
	 */
	@RequestMapping(method = RequestMethod.POST)
	public Object doCreate(@PathVariable String sn, @RequestBody String body) {

		boolean success = true;
		try {

			OperationContext context = OperationContextHolder.getContext();
			// The create log is built without a target key. setLogTargetPkIfNull fills it in after
			// the logic runs.
			Log log = RuntimeLogUtil.getLog("e", SerialNumberRegister.getEntityID(sn), "add",
					body, 1);
			context.put("__Log", log);

			// 解析实体add方法内容块，如果有误，抛出异常
			LogicUnitExecutor executor = parseEvent(sn, "insert", "add");

			// 获取实体实例

			Class<?> clazz = EntityBeanUtil.getClass(SerialNumberRegister.getEntityID(sn));
			// The body is parsed twice: once into the entity class for "data", and once as a
			// generic Map for "params" that keeps every submitted key, including keys the class
			// lacks.
			Object data = JSON.parseObject(body, clazz);

			// 获取参数并添加到执行上下文中
			@SuppressWarnings("unchecked")
			Map<?, ?> params = JSON.parseObject(body, Map.class);
			// 获取包含的实体类型属性数据
			if (params.containsKey("editOperations")) {
				// Child-grid edits sent under "editOperations" are resolved against the parent
				// data and exposed to the logic as "child".
				Object recordData = GridOperationService.parseDataOperations(
						data, params.get("editOperations"));
				context.put("child", recordData);
			}

			context.put("data", data);
			context.put("params", params);

			ExecuteResult result = executor.execute(context);
			if (result.getStatus().isOk()) {

				Object newEntityData = null;
				// 将执行结果返回到前端，指定执行结果返回key为result，可以根据需求进行更改
				try {

					newEntityData = this.readEntityData(sn, result.getOutput());
					// The log's key is taken from the returned entity, because only the logic
					// knows the key assigned to a newly created row.
					setLogTargetPkIfNull(log, newEntityData);
					if (newEntityData != null) {
						return this.factory.createResponseBodyJSONObject(newEntityData);
					}
					
				} catch (InvalidResultException e) {
					// 如果没有取到标准的返回值，就返回客户端自定义的返回值
				}
				// Reached when readEntityData threw because there were several outputs without
				// "result", or when it produced null. The raw output map is then returned
				// unchanged.
				return this.factory.createResponseBodyJSONObject(
							result.getOutput());
			} else {
				success = false;
				return this.factory
						.createResponseBodyException(new InvalidResultException(
							new StringBuilder("调用实体[").append(sn).append("]的[")
								.append("add").append("]操作时发生了错误，错误信息：")
								.append(result.getStatus().getMessage()).toString()));
			}
			
		} catch (NullPointerException e) {
			if (!License.isAuthorized()) {
				// 返回授权异常
				return new ModelAndView(new RedirectView("/license-error.jsp"),
						"licFailMsg", License.getLicAuthorFailMsg());
			}
			return this.factory.createResponseBodyException(e);
		} catch (InvalidRESTRequestException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (Exception e) {
			success = false;
			logger.error("实体[{}]的add方法调用过程中发生了未知错误，错误信息：{}", sn, e.getMessage());
			return this.factory.createResponseBodyException(e);
		} finally{
			RuntimeLogUtil.insertLog(success);
		}
	}
	
	/**
	 * 根据主键是否赋值设置日志记录中的主键
	 * 
	 * @param log
	 * @param newEntityData
	 * @throws IllegalAccessException 
	 * @throws ClassNotFoundException 
	 */
	private void setLogTargetPkIfNull(Log log, Object newEntityData) throws ClassNotFoundException, IllegalAccessException {
		
		// Every exception is swallowed, so a failed key lookup never turns a successful create
		// into an error. String.valueOf turns a null key into the text "null".
		try {
			if (log != null && StringUtils.isBlank(log.getTargetPk())) {
				String newEntityPk = String.valueOf(PrimaryKeyUtil
						.getPK(newEntityData));
				log.setTargetPk(newEntityPk);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * 
	 * <p>
	 * doUpdate
	 * </p>
	 * <p>
	 * 功能描述: 根据指定的id更新数据,如果指定id的数据不存在，那么去添加数据
	 * </p>
	 * 
	 * @param sn
	 * @param id
	 * @param body
	 * 
	 * @return
	 */
	@RequestMapping(value = "/{id:.+}", method = RequestMethod.POST)
	public Object doUpdate(@PathVariable String sn, @PathVariable String id,
			@RequestBody String body) {

		boolean success = true;
		OperationContext context = OperationContextHolder.getContext();
		try {

			// 写日志
			Log log = RuntimeLogUtil.getLog("e", SerialNumberRegister.getEntityID(sn), "edit",
					body, id, 3);
			context.put("__Log", log);

			// An update of a row that does not exist yet runs the entity's "add" event instead, so
			// this endpoint behaves as an upsert. Unlike create, only "add" is tried here, not
			// "insert".
			String op = "edit";
			// 根据传入的body获取实体实例
			Class<?> clazz = EntityBeanUtil.getClass(SerialNumberRegister.getEntityID(sn));
			Object data = JSON.parseObject(body, clazz);
			// 获取参数并添加到执行上下文中
			@SuppressWarnings("unchecked")
			Map<?, ?> params = JSON.parseObject(body, Map.class);

			// The path id is applied before the existence check, so isDataExsit queries with
			// whatever key the object holds afterwards.
			PrimaryKeyUtil.setPKIfNull(data, id);
			// 如果实体不存在, 调用add方法
			if (!isDataExsit(data)) {
				op = "add";
			}

			// 解析实体方法内容块，如果有误，抛出异常
			LogicUnitExecutor executor = parseEvent(sn, op);

			// 指定参数
			if (params.containsKey("editOperations")) {

				Object recordData = GridOperationService.parseDataOperations(
						data, params.get("editOperations"));
				context.put("child", recordData);
			}

			context.put("data", data);
			context.put("params", params);

			// 传入空值标志
			if (body.matches("(?s)^.*:\\s*null\\s*[,|}].*$")) {
				context.put("nullValParams", params);
			}

			ExecuteResult result = executor.execute(context);

			if (result.getStatus().isOk()) {
				// 将执行结果返回到前端，指定执行结果返回key为result，可以根据需求进行更改
				Object newEntityData = null;

				try {
					newEntityData = this.readEntityData(sn, result.getOutput());
					if (newEntityData != null) {
						return this.factory.createResponseBodyJSONObject(newEntityData);
					}
				} catch (InvalidResultException e) {
					// 如果没有取到标准的返回值，就返回客户端自定义的返回值
				}
				return this.factory.createResponseBodyJSONObject(
						result.getOutput());
				
			} else {
				success = false;
				return this.factory
					.createResponseBodyException(new InvalidResultException(
							new StringBuilder("调用实体[").append(sn).append("]的[")
									.append(op).append("]操作时发生了错误，错误信息：")
									.append(result.getStatus().getMessage())
									.toString()));
			}
			
		} catch (NullPointerException e) {
			if (!License.isAuthorized()) {
				// 返回授权异常
				return new ModelAndView(new RedirectView("/license-error.jsp"),
						"licFailMsg", License.getLicAuthorFailMsg());
			}
			return this.factory.createResponseBodyException(e);
		} catch (InvalidRESTRequestException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (ClassNotFoundException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (Exception e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} finally{
			RuntimeLogUtil.insertLog(success);
		}
	}

	/**
	 * 
	 * <p>
	 * isDataExsit
	 * </p>
	 * <p>
	 * 功能描述: 检查实体数据是否已存在
	 * </p>
	 * 
	 * @param data
	 * 
	 * @return
	 * 
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	private boolean isDataExsit(Object data) throws ClassNotFoundException,
			IllegalArgumentException, IllegalAccessException {
		// 获取实体主键名
		String pk = PrimaryKeyUtil.getPK(data.getClass()).getName();

		// 获取实体主键
		Object id = PrimaryKeyUtil.getPK(data);
		// Builds a one-entry filter from the key field name and value, for example {"id": "42"},
		// and counts matching rows through the DAO for the entity class. Any count above zero
		// means the row exists.
		Map<String, Object> pkPair = new HashMap<String, Object>();
		pkPair.put(pk, id);

		// 调用DAO层查询数据条数
		if (DaoFactory.create(data.getClass()).count(pkPair) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * <p>
	 * doDelete
	 * </p>
	 * <p>
	 * 功能描述: 根据数据id批量删除数据，多个id用逗号分隔
	 * </p>
	 * 
	 * @param sn
	 * @param id
	 * 
	 * @return
	 */
	@RequestMapping(value = "/{id:.+}", method = RequestMethod.DELETE)
	public Object doDelete(@PathVariable String sn, @PathVariable String id) {
		boolean success = true;
		try {
			
			//写日志
			Log log = RuntimeLogUtil.getLog("e", SerialNumberRegister.getEntityID(sn), "delete",
					id, id, 2);
			// The delete log records the raw id string, comma list included, as both content and
			// target.
			OperationContextHolder.getContext().put("__Log", log);
			
			final String entity = SerialNumberRegister.getEntityID(sn);

			// 解析实体delete方法内容块，如果有误，抛出异常
			final LogicUnitExecutor executor = parseEvent(sn, "delete");

			// Ids are split on commas. "a,b,c" yields three ids, and "a,,b" yields "a", "" and
			// "b". String.split drops trailing empty strings, so "a," yields only "a".
			final String[] ids = id.contains(",") ? id.split(",")
					: new String[] { id };
			// The transaction manager is looked up from the application context by the bean name
			// "transactionManager" on each delete request.
			TransactionTemplate transactionTemplate = new TransactionTemplate((PlatformTransactionManager) ApplicationContextManager
					.getContext().getBean("transactionManager"));
			
			// The data source key is set from the entity class before the transaction begins and
			// is cleared in the finally block on every path.
			DynamicDataSource.setDataSourceKey(EntityBeanUtil.getClass(entity));

			// The exceptions thrown inside doInTransaction are unchecked, because the callback
			// declares none. TransactionTemplate therefore rolls back the transaction and rethrows
			// them to the outer catches, so one failing id aborts the whole batch.
			transactionTemplate
					.execute(new TransactionCallback<Boolean>() {

						@Override
						public Boolean doInTransaction(TransactionStatus txStatus) {

							Object obj = null;
							for (String realid : ids) {
								try {
									// Each id gets its own key-only instance. The same context is
									// reused, so "data" is overwritten on every pass.
									obj = EntityBeanUtil.getClass(entity)
											.newInstance();
									PrimaryKeyUtil.setPK(obj, realid);
									
								} catch (Exception e) {
									String error = new StringBuilder(
											"创建创建实体实例时出错:").append(
											e.getMessage()).toString();
									logger.error(error);
									// A failure to build the instance leaves the batch as
									// ParamParseFailedException and reaches the outer generic
									// Exception handler.
									throw new ParamParseFailedException(error, e);
								}

								// 添加操作上下文和参数
								OperationContext context = OperationContextHolder
										.getContext();
								context.put("data", obj);

								ExecuteResult result = null;
								try {
									result = executor.execute(context);
									if (!result.getStatus().isOk()) {
										// This exception is caught by the catch just below and
										// rewrapped with the entity and operation prefix. The
										// message comes from the result status when a result
										// exists, otherwise from the caught exception.
										throw new EntityBusinessException(result.getStatus().getMessage());
									}
								} catch (Exception e) {

									throw new EntityBusinessException(new StringBuilder("调用实体[")
										.append(sn).append("]的[")
										.append("delete").append("]操作时发生了错误，错误信息：")
										.append(result != null ? result.getStatus().getMessage() : e.getMessage()).toString());
								}
							}
							
							return true;
						}
					});

			// Reached only after every id's delete logic reported ok. The body is the string
			// "true", not a boolean.
			return this.factory.createResponseBodyJSONObject("true");

		} catch (NullPointerException e) {
			if (!License.isAuthorized()) {
				// 返回授权异常
				return new ModelAndView(new RedirectView("/license-error.jsp"),
						"licFailMsg", License.getLicAuthorFailMsg());
			}
			return this.factory.createResponseBodyException(e);
		} catch (InvalidRESTRequestException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (EntityBusinessException e) {
			success = false;
			return factory.createResponseBodyException(e);
		} catch (Exception e) {
			success = false;
			logger.error("实体[{}]的delete方法调用过程中发生了未知错误，错误信息：{}", sn, e.getMessage());
			return this.factory.createResponseBodyException(e);
		} finally {
			DynamicDataSource.clearDataSourceKey();
			RuntimeLogUtil.insertLog(success);
		}
	}

	/**
	 * 
	 * <p>
	 * doExecute
	 * </p>
	 * <p>
	 * 功能描述: 执行自定义操作
	 * </p>
	 * 
	 * @param sn
	 * @param id
	 * @param op
	 * @param body
	 * 
	 * @return
	 */
	@RequestMapping(value = "/op/{op}/{id:.+}", method = RequestMethod.POST)
	public Object doExecute(@PathVariable String sn, @PathVariable String id,
			@PathVariable String op, @RequestBody String body) {

		boolean success = true;
		OperationContext context = OperationContextHolder.getContext();
		try {
			Log log = RuntimeLogUtil.getLog("e", SerialNumberRegister.getEntityID(sn), op,
					body, id, 5);
			context.put("__Log", log);

			// 根据编号获取实体
			LogicUnitExecutor executor = parseEvent(sn, op);

			// 将body转换成指定类型的值
			Class<?> clazz = EntityBeanUtil.getClass(SerialNumberRegister.getEntityID(sn));
			Object data = JSON.parseObject(body, clazz);

			// 获取参数并添加到执行上下文中
			@SuppressWarnings("unchecked")
			Map<?, ?> params = JSON.parseObject(body, Map.class);

			// Unlike get, the path id is put directly on the context as "id" rather than inside
			// params. The output map is returned whole, with no readEntityData selection.
			context.put("id", id);
			context.put("data", data);
			context.put("params", params);
			ExecuteResult result = executor.execute(context);
			if (result.getStatus().isOk()) {
				// 将执行结果返回到前端，指定执行结果返回key为result，可以根据需求进行更改
				return this.factory.createResponseBodyJSONObject(
						result.getOutput());
			} else {
				success = false;
				return this.factory
					.createResponseBodyException(new InvalidResultException(
							new StringBuilder("调用实体[").append(sn).append("]的[")
									.append(op).append("]操作时发生了错误，错误信息：")
									.append(result.getStatus().getMessage())
									.toString()));
			}
			
			
		} catch (NullPointerException e) {
			if (!License.isAuthorized()) {
				// 返回授权异常
				return new ModelAndView(new RedirectView("/license-error.jsp"),
						"licFailMsg", License.getLicAuthorFailMsg());
			}
			return this.factory.createResponseBodyException(e);
		} catch (InvalidRESTRequestException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (ClassNotFoundException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (Exception e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} finally{
			RuntimeLogUtil.insertLog(success);
		}
	}

	/**
	 * 
	 * <p>
	 * doExecute
	 * </p>
	 * <p>
	 * 功能描述: 执行自定义操作
	 * </p>
	 * 
	 * @param sn
	 * @param op
	 * @param body
	 * 
	 * @return
	 */
	@RequestMapping(value = "/op/{op}", method = RequestMethod.POST)
	public Object doExecute(@PathVariable String sn, @PathVariable String op,
			@RequestBody String body) {

		boolean success = true;
		OperationContext context = OperationContextHolder.getContext();
		try {
			// This overload has no path id, so no "id" entry is put on the context and the log is
			// created without a target key.
			Log log = RuntimeLogUtil.getLog("e", SerialNumberRegister.getEntityID(sn), op,
					body, 5);
			context.put("__Log", log);
			
			// 根据编号获取实体
			LogicUnitExecutor executor = parseEvent(sn, op);

			// 将body转换成指定类型的值
			Class<?> clazz = EntityBeanUtil.getClass(SerialNumberRegister.getEntityID(sn));
			Object data = JSON.parseObject(body, clazz);

			// 获取参数并添加到执行上下文中
			@SuppressWarnings("unchecked")
			Map<?, ?> params = JSON.parseObject(body, Map.class);

			// 添加事件上下文
			context.put("data", data);
			context.put("params", params);
			ExecuteResult result = executor.execute(context);
			
			if (result.getStatus().isOk()) {
				// 将执行结果返回到前端，指定执行结果返回key为result，可以根据需求进行更改
				return this.factory.createResponseBodyJSONObject(
						result.getOutput());
			} else {
				success = false;
				return this.factory
					.createResponseBodyException(new InvalidResultException(
							new StringBuilder("调用实体[").append(sn).append("]的[")
									.append(op).append("]操作时发生了错误，错误信息：")
									.append(result.getStatus().getMessage())
									.toString()));
			}
			
		} catch (NullPointerException e) {
			if (!License.isAuthorized()) {
				// 返回授权异常
				return new ModelAndView(new RedirectView("/license-error.jsp"),
						"licFailMsg", License.getLicAuthorFailMsg());
			}
			return this.factory.createResponseBodyException(e);
		} catch (InvalidRESTRequestException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (ClassNotFoundException e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} catch (Exception e) {
			success = false;
			return this.factory.createResponseBodyException(e);
		} finally{
			RuntimeLogUtil.insertLog(success);
		}
	}

	/**
	 * 
	 * <p>
	 * parseEvent
	 * </p>
	 * <p>
	 * 功能描述: 根据指定的实体编号和事件类型，解析出指定事件的内容块
	 * </p>
	 * 
	 * @param sn
	 * @param op
	 * 
	 * @return 实体编号和事件类型对应的事件定义
	 */
	private LogicUnitExecutor parseEvent(String sn, String... op)
			throws InvalidRESTRequestException {

		// Validation runs in a fixed order: blank sn, then an unregistered serial number, then a
		// missing or unreadable model. Each failure raises InvalidRESTRequestException, which
		// every handler returns as an error body.
		if (StringUtils.isEmpty(sn)) {
			throw new InvalidRESTRequestException("实体id不能为空");
		}
		String entity = SerialNumberRegister.getEntityID(sn);
		if (StringUtils.isEmpty(entity)) {
			throw new InvalidRESTRequestException(new StringBuilder("不存在编号为[")
					.append(sn).append("]的实体").toString());
		}

		Entity content = ResourceManager.getInstance().getContent(
				entity, Entity.class);

		if (null == content) {
			throw new InvalidRESTRequestException(new StringBuilder("编号为[")
					.append(sn).append("]的实体[").append(entity)
					.append("]模型内容错误或不存在!").toString());
		}

		Event event = null;
		// Candidate operation names are tried in the order given, and the first event the model
		// defines is used.
		for (String opid : op) {
			event = ModelUtil.getEvent(content, opid);
			if (null != event) {
				break;
			}
		}

		if (null == event) {

			StringBuilder builder = new StringBuilder();

			// Joins the tried names for the error message. ["insert", "add"] gives "insert或add",
			// ["a", "b", "c"] gives "a、b或c", and a single name appears alone.
			for (int i = 0; i < op.length; i++) {
				builder.append(op[i]);
				if (i < (op.length - 2))
					builder.append("、");
				else if (i == (op.length - 2))
					builder.append("或");
			}
			throw new InvalidRESTRequestException(
					new StringBuilder("编号为[").append(sn).append("]的实体[")
							.append(entity).append("]内没有定义[")
							.append(builder.toString()).append("]方法").toString());
		}

		// A new executor is built from the event's logic on every call. Nothing is cached between
		// requests.
		return new LogicUnitExecutorImpl(event.getLogic());
	}
}
