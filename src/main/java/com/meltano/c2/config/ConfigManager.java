/*
 * Builds a lazily created singleton that merges every copy of the default and the override
 * properties files the class loader can find. The constructor loads the default name first and the
 * override name second, each in class-loader resource order. A later file's value replaces an
 * earlier one in the merged view, while every value is also kept per key in load order. getConfig
 * reads the merged view and getMultiConfigs reads the per-key history.
 */
package com.meltano.c2.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 系统配置：依次读取类路径上所有的c2-default-config.properties和c2-config.properties，后读到的文件覆盖先读到的
 */
public class ConfigManager {

	public static final String DEFAULT_CONFIG_FILE = "c2-default-config.properties";

	public static final String CONFIG_FILE = "c2-config.properties";

	private static ConfigManager instance;

	private final Properties configs = new Properties();

	/** 每个配置项在各个文件中的值，按读取顺序 */
	private final Map<String, List<String>> multiConfigs = new HashMap<String, List<String>>();

	/**
	 * Loading CONFIG_FILE after DEFAULT_CONFIG_FILE is what lets its values override the defaults.
	 */
	private ConfigManager() {
		load(DEFAULT_CONFIG_FILE);
		load(CONFIG_FILE);
	}

	/**
	 * Synchronized so that two threads cannot both see null and build two instances; the first
	 * call does all of the file reading.
	 */
	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	private void load(String fileName) {
		try {
			Enumeration<URL> urls = ConfigManager.class.getClassLoader().getResources(fileName);
			while (urls.hasMoreElements()) {
				Properties properties = new Properties();
				InputStream in = urls.nextElement().openStream();
				try {
					properties.load(in);
				} finally {
					in.close();
				}
				for (String key : properties.stringPropertyNames()) {
					String value = properties.getProperty(key);
					configs.setProperty(key, value);
					// Example: a=1 in the default file and a=2 in the override file give configs
					// a=2 and multiConfigs a=[1, 2].
					if (!multiConfigs.containsKey(key)) {
						multiConfigs.put(key, new ArrayList<String>());
					}
					multiConfigs.get(key).add(value);
				}
			}
		} catch (IOException e) {
			// A read failure aborts construction, so getInstance throws and leaves instance null,
			// and the next call tries again.
			throw new IllegalStateException("读取配置文件" + fileName + "失败", e);
		}
	}

	public String getConfig(String key) {
		return configs.getProperty(key);
	}

	/**
	 * 每个配置文件中该项的值，没有配置时为空数组
	 */
	public String[] getMultiConfigs(String key) {
		List<String> values = multiConfigs.get(key);
		// Returns a new array each time, so callers cannot change the stored list through it.
		return values == null ? new String[0] : values.toArray(new String[values.size()]);
	}

	public Enumeration<String> getConfigNames() {
		return Collections.enumeration(configs.stringPropertyNames());
	}
}
