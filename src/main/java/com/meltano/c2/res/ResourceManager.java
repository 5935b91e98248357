/*
 * Maps resource ids of the form kind:name to XML model files under the root's metadata directory,
 * and parses those files with EMFConverter into typed model objects. init must run before
 * getInstance returns anything but null, and every later lookup reads from that same root.
 */
package com.meltano.c2.res;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.ecore.EObject;

import com.meltano.c2.emf.EMFConverter;

/**
 * 模型资源管理：根目录下metadata/&lt;类型&gt;/&lt;名称&gt;.xml为资源&lt;类型&gt;:&lt;名称&gt;的模型文件
 */
public class ResourceManager {

	public static final String METADATA_DIR = "metadata";

	private static ResourceManager instance;

	private final File root;

	private ResourceManager(File root) {
		this.root = root;
	}

	/**
	 * @param root 包含metadata目录和errormsg.xml的目录
	 */
	public static void init(String root) {
		instance = new ResourceManager(new File(root));
	}

	public static ResourceManager getInstance() {
		return instance;
	}

	/**
	 * 读取资源的模型，资源不存在或不是指定类型时返回null
	 */
	public <T> T getContent(String id, Class<T> type) {
		// The first colon splits the id, so "form:a:b" resolves to metadata/form/a:b.xml; an id
		// without a colon gives null.
		int index = id.indexOf(':');
		if (index < 0) {
			return null;
		}
		File file = new File(root, METADATA_DIR + File.separator + id.substring(0, index) + File.separator
				+ id.substring(index + 1) + ".xml");
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return getContent(in, type);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public <T> T getContent(InputStream in, Class<T> type) {
		EObject content = EMFConverter.read(in);
		// A parsed model of another type gives null rather than a ClassCastException.
		return type.isInstance(content) ? type.cast(content) : null;
	}

	/**
	 * 打开根目录下的定义文件，不存在时返回null
	 */
	public InputStream getDefineContent(String name) {
		try {
			return new FileInputStream(new File(root, name));
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
