/*
 * Loads the EMF metamodel once, when the class initializes, and reads model XML against it.
 * loadPackage parses c2-model.ecore from the class path, installs ModelFactory as the package's
 * factory and registers the package globally under its nsURI, so XML in that namespace resolves to
 * these classes. read parses one document and returns its first root, and create builds an object
 * of the metamodel class with a given Java type's simple name. ModelFactory builds the registered
 * Java class for an EClass when that class is a ModelObject and otherwise lets EMF build a dynamic
 * object.
 */
package com.meltano.c2.emf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

import com.meltano.platform.mvc.ModelObject;

/**
 * 读取模型文件：元模型为类路径上的c2-model.ecore，模型文件为以其nsURI为命名空间的XML
 */
public class EMFConverter {

	public static final String METAMODEL = "c2-model.ecore";

	/**
	 * Set during static initialization, so a metamodel read failure shows up as
	 * ExceptionInInitializerError on first use of the class.
	 */
	public static final EPackage PACKAGE = loadPackage();

	private static EPackage loadPackage() {
		ResourceSet resourceSet = new ResourceSetImpl();
		// Registers Ecore and the ecore extension on this resource set so that the metamodel file
		// itself can be parsed.
		resourceSet.getPackageRegistry().put(EcorePackage.eNS_URI, EcorePackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		Resource resource = resourceSet.createResource(URI.createURI(METAMODEL));
		InputStream in = EMFConverter.class.getClassLoader().getResourceAsStream(METAMODEL);
		try {
			resource.load(in, Collections.emptyMap());
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("元模型" + METAMODEL + "读取失败", e);
		}
		// The metamodel file has to hold an EPackage as its first root.
		EPackage ePackage = (EPackage) resource.getContents().get(0);
		// Set before registration so that every object created for this package goes through
		// ModelFactory.
		ePackage.setEFactoryInstance(new ModelFactory());
		EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
		return ePackage;
	}

	/**
	 * 读取模型，返回根对象；内容不是有效的模型时返回null
	 */
	public static EObject read(InputStream in) {
		// The URI only names the resource; the content comes from the stream, and namespaces
		// resolve through the global registry that loadPackage filled.
		Resource resource = new XMLResourceImpl(URI.createURI(PACKAGE.getNsPrefix() + ".xml"));
		try {
			resource.load(in, Collections.emptyMap());
		} catch (IOException e) {
			return null;
		}
		// Only the first root is returned, and any further roots are dropped.
		return resource.getContents().isEmpty() ? null : resource.getContents().get(0);
	}

	/**
	 * 创建指定模型类的对象，其EClass为元模型中同名的类
	 */
	@SuppressWarnings("unchecked")
	public static <T extends EObject> T create(Class<T> type) {
		// The EClass is looked up by simple Java class name, so that name has to exist in the
		// metamodel.
		return (T) PACKAGE.getEFactoryInstance().create((EClass) PACKAGE.getEClassifier(type.getSimpleName()));
	}

	/**
	 * 创建EClass登记的Java类的实例，并为其设置EClass
	 */
	private static class ModelFactory extends EFactoryImpl {

		@Override
		public EObject create(EClass eClass) {
			Class<?> instanceClass = eClass.getInstanceClass();
			// When there is no registered instance class, or it is not a ModelObject, EMF builds a
			// dynamic object.
			if (instanceClass == null || !ModelObject.class.isAssignableFrom(instanceClass)) {
				return super.create(eClass);
			}
			try {
				// Needs a public no-argument constructor; eSetClass then gives the instance the
				// EClass it was created for.
				ModelObject object = (ModelObject) instanceClass.newInstance();
				object.eSetClass(eClass);
				return object;
			} catch (InstantiationException e) {
				throw new IllegalStateException("无法创建模型对象" + instanceClass.getName(), e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("无法创建模型对象" + instanceClass.getName(), e);
			}
		}
	}
}
