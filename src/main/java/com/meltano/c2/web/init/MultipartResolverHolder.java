/*
 * Builds the shared CommonsMultipartResolver at startup and sets its upload limit from the
 * fileupload.maxsize setting, falling back to the default when that setting is blank or not a
 * whole number. It also registers the MultipartFile-to-InputStream adaptor with the data adaptor
 * chain. close clears the resolver and removes that same adaptor instance, so it only undoes a
 * startup that has already run.
 */
package com.meltano.c2.web.init;

import com.meltano.c2.config.ConfigManager;
import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 文件上传请求解析器封装类、初始化器，用于解析客户端文件上传请求的数据，获取MultiPartFile
 * 
 */
public class MultipartResolverHolder implements ServerStartup {
	/**
	 * 运行期日志信息记录器
	 **/
	private static final Logger logger = LoggerFactory.getLogger(MultipartResolverHolder.class);
	/**
	 * 支持多文件同时上传的上传请求数据解析器
	 **/
	public static CommonsMultipartResolver RESOLVER;
	/** 最大上传文件大小的配置项名称 **/
	public static final String MAX_UPLOAD_SIZE_KEY = "fileupload.maxsize";
	/** 系统运行期默认最大上传文件大小 **/
	public static final int DEFAULT_MAXSIZE = 102400000;
	/**
	 * Keeps the registered instance so that close can remove exactly the adaptor that startup
	 * added.
	 */
	private static DataAdaptor inputStreamAdaptor;

	@Override
	public void startup(ServletContext ctx) {
		RESOLVER = new CommonsMultipartResolver(ctx);
		int maxSize = DEFAULT_MAXSIZE;
		ConfigManager config = ConfigManager.getInstance();
		String value = config.getConfig(MAX_UPLOAD_SIZE_KEY);
		if (StringUtils.isNotBlank(value)) {
			try {
				// For example, a value of "abc" throws, the warning is logged and maxSize stays at
				// 102400000 bytes.
				maxSize = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				logger.warn("系统配置中，文件上传请求解析器的文件最大限制属性[{}]的值[{}]不是有效的数字，忽略该配置，启用默认配置[{}]", MAX_UPLOAD_SIZE_KEY,
						value, DEFAULT_MAXSIZE);
			}
		}
		RESOLVER.setMaxUploadSize(maxSize);
		// Uploaded files larger than 1024000 bytes are not kept in memory, while smaller ones are.
		RESOLVER.setMaxInMemorySize(1024000);
		inputStreamAdaptor = new MultipartFileInputStreamAdaptor();
		DataAdaptorChain.registe(inputStreamAdaptor);
		logger.info("文件上传请求解析器初始化完成，最大支持上传[{}]byte的文件", maxSize);
	}

	@Override
	public void close() {
		RESOLVER = null;
		DataAdaptorChain.remove(inputStreamAdaptor);
		inputStreamAdaptor = null;
	}
}
