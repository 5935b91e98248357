/*
 * Converts a value to a requested type by passing it along a shared, ordered list of adaptors,
 * where each adaptor either returns a result or calls next to hand the value on. Built-in adaptors
 * come first in a fixed order, then DataAdaptor beans from the application context, and registe
 * and remove edit that same list.
 */
package com.meltano.c2.runtime;

import com.meltano.c2.ioc.ApplicationContextManager;
import com.meltano.c2.runtime.adaptor.ArrayAdaptor;
import com.meltano.c2.runtime.adaptor.BasicDataArrayAdaptor;
import com.meltano.c2.runtime.adaptor.CollectionAdaptor;
import com.meltano.c2.runtime.adaptor.ListMapAdaptor;
import com.meltano.c2.runtime.adaptor.NullDataAdaptor;
import com.meltano.c2.runtime.adaptor.SameTypeDataAdaptor;
import com.meltano.c2.runtime.adaptor.StringObjectAdaptor;
import com.meltano.c2.runtime.adaptor.StringPrimitiveAdaptor;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据适配器链
 * 
 */
public class DataAdaptorChain {
	private static final List<DataAdaptor> ADAPTORS = new LinkedList<DataAdaptor>();
	
	static {
		// NullDataAdaptor must stay first, because the later adaptors call source.getClass()
		// without checking for null.
		ADAPTORS.add(new NullDataAdaptor());
		ADAPTORS.add(new SameTypeDataAdaptor());
		ADAPTORS.add(new StringPrimitiveAdaptor());
		ADAPTORS.add(new BasicDataArrayAdaptor());
		ADAPTORS.add(new StringObjectAdaptor());
		ADAPTORS.add(new ListMapAdaptor());
		ADAPTORS.add(new ArrayAdaptor());
		ADAPTORS.add(new CollectionAdaptor());
		// Context beans are appended last, so they only see values that every built-in adaptor
		// passed on.
		loadCustomAdaptors();
	}
	
	private static void loadCustomAdaptors() {
		Map<String, DataAdaptor> adaptors = ApplicationContextManager.getContext().getBeansOfType(DataAdaptor.class);
		if(!adaptors.isEmpty()){
			for (DataAdaptor adaptor : adaptors.values()) {
				ADAPTORS.add(adaptor);
			}
			return;
		}
	}
	
	private List<DataAdaptor> adaptorList;
	private int max, index;
	
	private DataAdaptorChain(List<DataAdaptor> adaptorList){
		this.adaptorList = adaptorList;
		this.max = adaptorList.size();
		this.index = 0;
	}
	
	/**
	 * Advancing index makes each next call reach the following adaptor, and past the end of the
	 * list the result is null.
	 */
	public Object next(Class<?> target, Object source){
		if(index < max){
			DataAdaptor adaptor = this.adaptorList.get(index++);
			return adaptor.adapte(target, source, this);
		}
		return null;
	}
	
	public static <T> T adapte(Class<T> target, Object source){
		// A fresh chain per call starts at index 0, so nested conversions such as ArrayAdaptor's
		// per-element calls leave the outer chain's position alone.
		return (T) new DataAdaptorChain(DataAdaptorChain.ADAPTORS).next(target, source);
	}
	
	public static void registe(DataAdaptor adaptor){
		DataAdaptorChain.ADAPTORS.add(adaptor);
	}
	
	public static void remove(DataAdaptor adaptor){
		DataAdaptorChain.ADAPTORS.remove(adaptor);
	}
}
