/*
 * Serves list (array) and tree data for form, entity and bean data sources as JSON with no-cache
 * headers. Each handler first finds an ArrayContentProvider or TreeContentProvider in one of four
 * ways: from an entity serial number, from a form's dsModel id, from a bean id, or from a dsModel
 * inside an entity form operation. It then reads the request input from the thread-bound operation
 * context, wraps it in an array or tree context, and passes that to the provider. Any exception,
 * including a failed lookup or cast, goes to the shared ResponseFactory, which builds an error
 * response.
 */
package com.meltano.c2.web.controller;

import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.context.WebOperationContext;
import com.meltano.c2.res.SerialNumberRegister;
import com.meltano.c2.web.ds.ArrayContentProvider;
import com.meltano.c2.web.ds.TreeContentProvider;
import com.meltano.c2.web.ds.impl.DefaultEntityContentProvider;
import com.meltano.c2.web.util.DataSourceUtil;
import com.meltano.c2.web.util.JqgridUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.HandlerMapping;

/**
 * 表单数据源控制类，用来支持表单、实体、规则的数据源支持
 */
@Controller
public class DataSourceController{
	/**
	 * A single factory instance that every handler uses for both success and error responses.
	 */
	private ResponseFactory	factory	= new ResponseFactory();
	
	/**
	 * 
	 * @param sn
	 * @return
	 */
	@RequestMapping(value = "/ls/{sn}", method = RequestMethod.GET)
	public ResponseEntity<String> doGetListData(@PathVariable String sn){
		try{
			// The entity id comes from the serial number in the path, and the default entity
			// provider is built from it rather than looked up by id.
			String entity=SerialNumberRegister.getEntityID(sn);
			ArrayContentProvider acp=new DefaultEntityContentProvider(entity);
			// The cast assumes the context is a WebOperationContext. If it is not, the
			// ClassCastException is turned into an error response by the catch.
			Map<String, Object> params=((WebOperationContext) OperationContextHolder.getContext()).getInput();
			return factory.createResponseBodyJSONObjectWithNoCache(acp.getElements(DataSourceUtil.createArrayContext(params)));
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	/**
	 * dsid 为表单中的dsModel
	 * @param dsid
	 * @return
	 */
	@RequestMapping(value = "/ls/{dsid}/form/**", method = RequestMethod.GET)
	public ResponseEntity<String> doGetListDataByFormDSGet(@PathVariable String dsid, HttpServletRequest request){
		try{
			// The ** mapping lets the form serial number contain slashes. For example,
			// "/ls/ds1/form/a/b" yields "a/b".
			String formsn=getFormSN(request, "^(/ls/[^/]*/form/)(.*)$");
			String formid=SerialNumberRegister.getFormID(formsn);
			ArrayContentProvider dataSource=DataSourceUtil.getContentProviderInForm(formid, dsid, ArrayContentProvider.class);
			Map<String, Object> params=((WebOperationContext) OperationContextHolder.getContext()).getInput();
            
			return factory.createResponseBodyJSONObjectWithNoCache(dataSource.getElements(DataSourceUtil.createArrayContext(params)));
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	/**
	 * dsid 为表单中的dsModel
	 * @param dsid
	 * @return
	 */
	@RequestMapping(value = "/ls/{dsid}/form/**", method = RequestMethod.POST)
	public ResponseEntity<String> doGetListDataByFormDSPost(@PathVariable String dsid,@RequestBody String body, HttpServletRequest request){
		try{
			String formsn=getFormSN(request, "^(/ls/[^/]*/form/)(.*)$");
			String formid=SerialNumberRegister.getFormID(formsn);
			ArrayContentProvider dataSource=DataSourceUtil.getContentProviderInForm(formid, dsid, ArrayContentProvider.class);
			Map<String, Object> params=((WebOperationContext) OperationContextHolder.getContext()).getInput();
			// Parameters decoded from the POST body are merged into the input map. putAll replaces
			// any input key that has the same name.
			Map<String,Object> jqgridParams=JqgridUtils.resolveJqgridParams(body);
			// Skips the merge when the body produced no jqGrid parameters.
			if(jqgridParams.size()!=0){
				params.putAll(jqgridParams);
			}
			return factory.createResponseBodyJSONObjectWithNoCache(dataSource.getElements(DataSourceUtil.createArrayContext(params)));
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	/**
	 * 获取ds
	 * 
	 * @param beanid
	 * @return
	 */
	@RequestMapping(value = "/tree/{beanid}", method = { RequestMethod.GET, RequestMethod.POST })
	public ResponseEntity<String> doGetTreeData(@PathVariable String beanid){
		try{
			// Looks up the provider directly by bean id, without converting a serial number or
			// going through a form.
			TreeContentProvider contentProvider=DataSourceUtil.getContentProvider(beanid,TreeContentProvider.class);
			Map<String, Object> params=((WebOperationContext) OperationContextHolder.getContext()).getInput();
			Object[] objs=contentProvider.getElements(DataSourceUtil.createTreeContext(params));
            return factory.createResponseBodyJSONObjectWithNoCache(objs);
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	/**
	 * 获取ds
	 * 
	 * @param dsid
	 * @return
	 */
	@RequestMapping(value = "/tree/{dsid}/form/**", method = { RequestMethod.GET,RequestMethod.POST})
	public ResponseEntity<String> doGetTreeDataByFormDS(@PathVariable String dsid, HttpServletRequest request){
		try{
			// Uses the same extraction as the list handlers, but the pattern begins with "/tree/"
			// to match this mapping.
			String formsn=getFormSN(request, "^(/tree/[^/]*/form/)(.*)$");
			String formid = SerialNumberRegister.getFormID(formsn);
			TreeContentProvider contentProvider=DataSourceUtil.getContentProviderInForm(formid,dsid,TreeContentProvider.class);
			Map<String,Object> params = ((WebOperationContext) OperationContextHolder.getContext()).getInput();
			Object[] objs = contentProvider.getElements(DataSourceUtil.createTreeContext(params));
			return factory.createResponseBodyJSONObjectWithNoCache(objs);
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	/**
	 * 实体dataSource
	 * dsid 为表单中的dsModel
	 * @param dsid
	 * @return
	 */
	@RequestMapping(value = "/ls/{dsid}/entity/{entitysn}/op/{op}", method = RequestMethod.GET)
	public ResponseEntity<String> doGetListDataByEntityFormDS(@PathVariable String dsid, @PathVariable String entitysn, @PathVariable String op){
		try{
			String entityId=SerialNumberRegister.getEntityID(entitysn);
			// Finds the dsModel within the form tied to the given operation of the entity.
			ArrayContentProvider dataSource=DataSourceUtil.getContentProviderInEntityForm(entityId, op, dsid, ArrayContentProvider.class);
			Map<String, Object> params=((WebOperationContext) OperationContextHolder.getContext()).getInput();
            
			return factory.createResponseBodyJSONObjectWithNoCache(dataSource.getElements(DataSourceUtil.createArrayContext(params)));
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	/**
	 * The tree variant accepts both GET and POST, while the list variant for entity forms accepts
	 * only GET.
	 */
	@RequestMapping(value = "/tree/{dsid}/entity/{entitysn}/op/{op}", method = { RequestMethod.GET,RequestMethod.POST})
	public ResponseEntity<String> doGetTreeDataByEntityFormDS(@PathVariable String dsid, @PathVariable String entitysn, @PathVariable String op){
		try{
			String entityId=SerialNumberRegister.getEntityID(entitysn);
			TreeContentProvider dataSource=DataSourceUtil.getContentProviderInEntityForm(entityId, op, dsid, TreeContentProvider.class);
			Map<String, Object> params=((WebOperationContext) OperationContextHolder.getContext()).getInput();
			return factory.createResponseBodyJSONObjectWithNoCache(dataSource.getElements(DataSourceUtil.createTreeContext(params)));
		}catch(Exception e){
			return factory.createResponseBodyException(e);
		}
	}
	
	// 从请求路径中取出表单序列号（正则的第二组）
	private String getFormSN(HttpServletRequest request, String regexStr){
		// Spring stores the part of the path matched by the handler mapping in this attribute, and
		// that part includes the section the ** wildcard matched.
		String path=(String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
		// The pattern is compiled again on every call.
		Pattern p=Pattern.compile(regexStr);
		Matcher m=p.matcher(path);
		// Returns an empty string when the path does not match the pattern.
		String formsn="";
		if(m.find()){
			formsn=m.group(2);
		}
		return formsn;
	}
}
