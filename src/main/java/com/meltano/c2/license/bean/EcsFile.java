/*
 * Holds a named file's bytes in memory. load reads the stream to its end, and getInput serves a
 * new stream over the same bytes on each call, so the content can be read more than once.
 */
package com.meltano.c2.license.bean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * jar包中的一个ecs文件：名称及其内容
 */
public class EcsFile {

	private String name;

	private byte[] content;

	/**
	 * 读入文件内容，不关闭输入流
	 */
	public void load(InputStream input) throws IOException {
		this.content = IOUtils.toByteArray(input);
	}

	public void setName(String name) {
		this.name = name;
	}

	public InputStream getInput() {
		// Call load first; before that, content is null.
		return new ByteArrayInputStream(content);
	}

	@Override
	public String toString() {
		return name;
	}
}
