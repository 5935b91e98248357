/*
 * Lazily builds one shared configuration from the classpath resource c2-config.properties. It then
 * scans every c2-default-config.properties visible to the class loader, whether a plain file or a
 * jar entry. From those files it copies only c2.license.default.encrypt.keycode.packagePath, so
 * the last resource defining that key wins. Lookups go through getInstance().
 */
package com.meltano.c2.license.config;

import com.meltano.c2.license.algorithm.EcsLoaderAlgorithm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class LicenseConfigManager {

	private static LicenseConfigManager instance;

	/**
	 * Static and reassigned by the constructor, so all access reads the properties of the
	 * latest-built instance.
	 */
	private static Properties properties;

	private LicenseConfigManager() {
		properties = new Properties();
		try {
			// c2-config 读取配置文件
			InputStream in = EcsLoaderAlgorithm.class.getClassLoader().getResourceAsStream("c2-config.properties");
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			properties.load(br);
			// 如果类路径下存在c2-default-config.properties文件，根据该配置文件的属性设置密钥生成路径
			Enumeration<URL> en = LicenseConfigManager.class.getClassLoader()
					.getResources("c2-default-config.properties");
			while (en.hasMoreElements()) {
				URL resource = en.nextElement();
				// A resource URL that maps to an existing file is read directly. Otherwise it is
				// treated as an entry inside a jar.
				if (new File(resource.getFile()).exists()) {
					File file = new File(resource.getFile());
					Properties tempProperties = new Properties();
					tempProperties.load(new FileInputStream(file));
					if (tempProperties.containsKey("c2.license.default.encrypt.keycode.packagePath"))
						properties.setProperty("c2.license.default.encrypt.keycode.packagePath",
								tempProperties
										.getProperty("c2.license.default.encrypt.keycode.packagePath"));

				} else {
					// Keeps the text up to and including "!/":
					// "file:/a/x.jar!/c2-default-config.properties" becomes "file:/a/x.jar!/",
					// which is reopened as a "jar:" URL.
					String jar = resource.getFile().substring(0, resource.getFile().indexOf("!/") + 2);
					JarFile jarFile;
					JarEntry entry;
					try {
						URL url = new URL("jar:" + jar);
						jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
						Enumeration entrys = jarFile.entries();
						while (entrys.hasMoreElements()) {
							entry = (JarEntry) entrys.nextElement();
							String name = entry.getName();

							// Matches only a top-level, non-directory entry with that exact name.
							if (!entry.isDirectory() && name.equals("c2-default-config.properties")) {
								Properties tempProperties = new Properties();
								tempProperties.load(jarFile.getInputStream(entry));
								if (tempProperties.containsKey("c2.license.default.encrypt.keycode.packagePath"))
									properties.setProperty("c2.license.default.encrypt.keycode.packagePath", tempProperties
											.getProperty("c2.license.default.encrypt.keycode.packagePath"));
							}
						}
					} catch (MalformedURLException e) {
					} catch (IOException e) {
					}
				}
			}

		} catch (IOException e) {
			// On an I/O error the properties keep whatever was loaded before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * 根据key值获取value(获取配置项对应的value值)
	 * 
	 * @param key
	 * @return
	 */
	public String getValue(String key) {
		if (properties != null) {
			String value = properties.getProperty(key);
			if (value != null) {
				return value;
			}
		}
		// A missing key yields an empty string, never null.
		return "";
	}
	/**
	 * 根据value值判断是否存在该值
	 * @param key
	 * @return
	 */
	public boolean containsValue(String key){
		boolean flag = false;
		try {
			// Tests stored values, not keys, despite the parameter name.
			flag = properties.containsValue(key);
		} catch (Exception e) {
			 
		}
		return flag;
	}
	/**
	 * 获取所有的配置项
	 * 
	 * @return
	 */
	public Enumeration getPropertyNames() {
		if (properties != null) {
			return properties.propertyNames();
		}
		// Unreachable in practice, since properties is set when the instance is created.
		return null;
	}

	/**
	 * 获取唯一实例对象
	 * 
	 * @return
	 */
	public static LicenseConfigManager getInstance() {
		if (instance == null) {
			instance = new LicenseConfigManager();
		}
		return instance;
	}
}
