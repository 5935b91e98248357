/*
 * Class loader that defines selected classes from encrypted .ecs resources and passes every other
 * class to the loader that loaded this class. A class is selected when its package name appears as
 * a value in LicenseConfigManager or in the given properties. Its bytes come from the supplied
 * stream or the matching .ecs resource, are Base64-decoded and DES-decrypted with key, and are
 * then defined. Any failure is printed and findClass returns null.
 */
package com.meltano.c2.license.loader;

import com.meltano.c2.license.config.LicenseConfigManager;
import com.meltano.c2.license.encrypt.DesCipher;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;

/**
 * @Description 自定义类加载器：
 * 确保被此类加载器加载到虚拟机的关键类已通过授权验证
 */
public class LicenseClassLoader extends ClassLoader {
	private String key;

	private InputStream input;

	private Properties properties;

	public LicenseClassLoader() {

	}

	public LicenseClassLoader(String key, InputStream input) {
		this.key = key;
		this.input = input;
	}

	public LicenseClassLoader(String key, Properties properties) {
		this.key = key;
		this.properties = properties;
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected Class findClass(String name){
		try{
			Class c = findLoadedClass(name);
			if (c != null) {
				return c;
			}
			boolean isValidator = false;
			// The package is the name up to its last dot; for example, "a.b.C" is checked as
			// "a.b".
			isValidator = LicenseConfigManager.getInstance().containsValue(
					name.substring(0, name.lastIndexOf("."))); //验证关键配置类，拒绝验证失败则不应实例化
			if(!isValidator&&(properties!=null&&properties.containsValue(name.substring(0, name.lastIndexOf("."))))){
				isValidator = true;
			}
			if(!isValidator){//不属于需要授权的类，停止加载，交由系统类加载
				c = getClass().getClassLoader().loadClass(name);
				return c;
			}
			// Without a supplied stream, the resource path is the class name with dots turned into
			// slashes plus ".ecs", for example a/b/C.ecs.
			if(input==null){
				input = LicenseClassLoader.class.getClassLoader()
						.getResourceAsStream(name.replaceAll("\\.", "/") + ".ecs");
			}
			BufferedInputStream bis = new BufferedInputStream(input);
			// Sizes the buffer from available() and reads once, relying on the stream to deliver
			// the whole resource in that single read.
			byte[] classBytes = new byte[bis.available()];
			bis.read(classBytes);
			byte[] de = decryptBytes(classBytes);
			c = defineClass(name, de, 0, de.length);
			bis.close();
			return c;
		}catch(Error e){
			System.err.println("关键类:" + name + ",初始化失败,"+e.toString());
			e.printStackTrace();
		}catch (Exception e) {
			System.err.println("关键类:" + name + ",初始化失败,"+e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密被此加载器加密处理过的类文件(Base64编码的DES密文)
	 */
	private byte[] decryptBytes(byte[] bytes) {
		DesCipher dc = new DesCipher();
		dc.initKey(key);
		return dc.decrypt(Base64.decodeBase64(bytes));
	}
}
