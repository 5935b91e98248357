/*
 * Spring FactoryBean that fills one swagger BeanConfig in its constructor and returns that same
 * instance from getObject. Scan packages come from c2.rest.doc.scan.packages: the single value, or
 * all values joined by mergePackages when merge is "true". If they are empty, a warning is logged
 * and no resource package is set.
 */
package com.meltano.c2.rest.registry;

import com.meltano.c2.config.ConfigManager;

import io.swagger.jaxrs.config.BeanConfig;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.FactoryBean;

/**
  *@description 描述：BeanConfig的factory，用于使用
 * FactoryBean方式配置Rest文档生成组件
 */
public class BeanConfigFactory implements FactoryBean<BeanConfig> {
	private static final Logger LOGGER = LoggerFactory.getLogger(BeanConfigFactory.class);
	private BeanConfig config = new BeanConfig();
	public BeanConfigFactory(String title, String description,
			String version, String[] schemes,
			String host, String basePath, String scan, String merge){
		config.setTitle(title);
		config.setDescription(description);
		config.setVersion(version);
		config.setSchemes(schemes);
		config.setHost(host);
		config.setBasePath(basePath);
		// Boolean.valueOf(String) is true only for "true" in any case; null or other text gives
		// false, as it does for merge below.
		config.setScan(Boolean.valueOf(scan));
		boolean doMerge = Boolean.valueOf(merge);
		String pacakges = ConfigManager.getInstance().getConfig("c2.rest.doc.scan.packages");
		if(doMerge){
			pacakges = mergePackages(ConfigManager.getInstance().getMultiConfigs("c2.rest.doc.scan.packages"));
		}
		if(StringUtils.isEmpty(pacakges)){
			LOGGER.warn("系统启用了Rest文档组件，但是没有配置任何要扫描的包，文档将不会显示任何内容！"
					+ "配置扫描包的方式：c2.rest.doc.scan.packages=some.package,other.package");
		}else{
			this.config.setResourcePackage(pacakges);
		}
	}
	/**
	 * 
	 * @description 将传入的包字符串，转换为以","分隔的字符串
	 * @param packages
	 * @return String
	 */
	private String mergePackages(String[] packages){
		StringBuilder builder = new StringBuilder();
		for(String packageTemp : packages){
			// Empty entries are skipped, and a comma is added only when an entry lacks a trailing
			// one, so {"a", "", "b,"} builds "a,b,".
			if(!StringUtils.isEmpty(packageTemp)){
				builder.append(packageTemp);
				if(!packageTemp.endsWith(",")){
					builder.append(",");
				}
			}
		}
		// Each appended entry ends in a comma, so the last character is dropped: "a,b," becomes
		// "a,b", and no entries give "".
		return builder.length() > 0 ? builder.substring(0,builder.length()-1) : "";
	}
	@Override
	public BeanConfig getObject() throws Exception {
		return config;
	}

	@Override
	public Class<BeanConfig> getObjectType() {
		return BeanConfig.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
