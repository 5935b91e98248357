/*
 * A link in the data adaptor chain that turns an uploaded MultipartFile into an InputStream when
 * the requested target type is InputStream, and hands every other pair to the next adaptor. The
 * opened stream is registered with the current operation context, so it is closed when that
 * context is cleared rather than by the caller.
 */
package com.meltano.c2.web.init;

import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.runtime.DataAdaptor;
import com.meltano.c2.runtime.DataAdaptorChain;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据适配器，用于适配MultiPartFile为文件输入流
 * 
 */
class MultipartFileInputStreamAdaptor implements DataAdaptor {
	private static final Logger logger = LoggerFactory.getLogger(DataAdaptor.class);

	@Override
	public Object adapte(Class<?> targetType, Object source, DataAdaptorChain chain) {
		// The target type is matched by class name rather than by Class identity, and the source
		// must actually be a MultipartFile.
		if (InputStream.class.getName().equals(targetType.getName()) && source instanceof MultipartFile) {
			MultipartFile multipartFile = (MultipartFile) source;
			try {
				InputStream in = multipartFile.getInputStream();
				//加入到资源关闭队列，在操作上下文清理时关闭
				OperationContextHolder.getContext().addResourceCloseOnClear(in);
				return in;
			} catch (IOException e) {
				logger.error("MultipartFile获取输入流时发生错误，适配失败，错误信息:{}", e.getMessage());
				// Returning null here ends the conversion instead of falling through to later
				// adaptors.
				return null;
			}
		}
		return chain.next(targetType, source);
	}
}
