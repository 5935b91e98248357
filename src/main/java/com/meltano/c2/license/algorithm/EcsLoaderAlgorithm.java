/*
 * Loads encrypted classes from .ecs resources and publishes them to ClassFactory when a license
 * item is checked. matches takes the first license value as the key for LicenseClassLoader. It
 * builds package paths from LicenseConfigManager, or from a c2-lic.properties fallback, and passes
 * each package to findResources. findResources gathers File objects from directories on disk and
 * EcsFile objects read from jars via scanUrl, joining them with addAll. Each loaded class is
 * stored under its package-qualified name, and the finished map replaces ClassFactory's map.
 */
package com.meltano.c2.license.algorithm;

import com.meltano.c2.license.DigestUtils;
import com.meltano.c2.license.ValueList;
import com.meltano.c2.license.bean.EcsFile;
import com.meltano.c2.license.config.LicenseConfigManager;
import com.meltano.c2.license.factory.ClassFactory;
import com.meltano.c2.license.loader.LicenseClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class EcsLoaderAlgorithm implements Algorithm {
	@Override
	public boolean matches(ValueList licenseValues, ValueList grantedValues) {
		Iterator it = licenseValues.iterator();
		// Without a license value there is no key for decryption, so the check fails before
		// configuration is read.
		if (!it.hasNext())
			return false;
		String licensePwd = ((Comparable) it.next()).toString();

		LicenseConfigManager manager = LicenseConfigManager.getInstance();

		// Default and custom package paths are joined with a comma into one list.
		String packages = manager.getValue(
				"c2.license.default.encrypt.keycode.packagePath").trim()
				+ ","
				+ manager.getValue("c2.license.encrypt.keycode.packagePath")
						.trim();
		Properties pro = null;

		// When no default path is configured, the package list comes only from c2-lic.properties
		// on the classpath. Those Properties are then also handed to the loader for on-disk files;
		// otherwise pro stays null.
		if ((manager == null)
				|| (DigestUtils.isEmpty((Object) manager.getValue(
						"c2.license.default.encrypt.keycode.packagePath")
						.trim()))) {
			try {
				InputStream in = EcsLoaderAlgorithm.class.getClassLoader()
						.getResourceAsStream("/c2-lic.properties");
				BufferedReader bf = new BufferedReader(new InputStreamReader(
						in));
				pro = new Properties();
				pro.load(bf);
				packages = pro
						.getProperty("c2.license.encrypt.keycode.packagePath");
			} catch (IOException e) {
				System.out.println("ECS 关键类加载出现异常...," + e.toString());
			}
		}

		System.out.println("ECS paths:" + packages);
		String[] paths = new String[0];
		// split drops trailing empty strings, so "a.b," yields just ["a.b"].
		if (!DigestUtils.isEmpty((Object) packages)) {
			paths = packages.split(",");
		}
		Map classMap = new HashMap();
		try {
			String[] pathArray;
			int i = (pathArray = paths).length;
			for (int j = 0; j < i; j++) {
				String p = pathArray[j];

				for (Object resourceTag : findResources(p)) {
					LicenseClassLoader lic = null;
					String className = "";
					// The loader reads files from a disk directory itself, while jar entries
					// arrive as EcsFile objects whose input stream is passed in.
					if ((resourceTag instanceof File)) {
						lic = new LicenseClassLoader(licensePwd, pro);
						File f = (File) resourceTag;
						// The class name is the file name up to its first dot, so "Foo.ecs" gives
						// "Foo".
						className = f.getName().substring(0,
								f.getName().indexOf("."));
					} else {
						EcsFile f = (EcsFile) resourceTag;
						lic = new LicenseClassLoader(licensePwd, f.getInput());
						// For jar entries, the class name is the text between the last '/' and the
						// first '.' of the resource's string form.
						className = resourceTag
								.toString()
								.substring(
										resourceTag.toString().lastIndexOf("/") + 1,
										resourceTag.toString().indexOf("."));
					}
					Class clz = lic.loadClass(p + "." + className);

					if (clz != null) {
						System.out.println("ECS:" + p + "." + className
								+ " Generated!");
						classMap.put(p + "." + className, clz);
					}
				}
			}

			// Reached whenever no exception occurred, so the check passes even if no class was
			// found. The new map replaces the previous one.
			ClassFactory.setClassMap(classMap);
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();

			// Any failure publishes an empty map instead of a partial one.
			ClassFactory.setClassMap(new HashMap());
		}
		return false;
	}

	/**
	 * Package dots become slashes, e.g. com.a.b becomes com/a/b, and every classpath URL for that
	 * path is scanned and its results appended.
	 */
	private Object[] findResources(String packageName) throws IOException {
		Object[] files = new Object[0];

		Enumeration dirs = EcsLoaderAlgorithm.class.getClassLoader()
				.getResources(packageName.replaceAll("\\.", "/"));
		while (dirs.hasMoreElements()) {
			URL url = (URL) dirs.nextElement();
			System.out.println("ECS URL:" + url.toString());

			files = addAll(files, scanUrl(url));
		}
		return files;
	}

	private Object[] scanUrl(URL url) {
		// A URL whose file part exists on disk is treated as a directory. listFiles returns null
		// for a non-directory, and addAll's null check then keeps the collected array unchanged.
		if (new File(url.getFile()).exists()) {
			Object[] files = new File(url.getFile())
					.listFiles(new EcsFileFilter());

			System.out.println("Find ECS File:" + Arrays.toString(files));

			return files;
		}

		String packageName = url.getFile();
		// Keeps the jar location up to and including "!/", so "file:/lib/x.jar!/com/a" becomes
		// "file:/lib/x.jar!/" and the whole jar is opened.
		String path = packageName
				.substring(0, packageName.indexOf("!/") + "!/".length());

		List files = new ArrayList();
		List fileNames = new ArrayList();
		try {
			JarURLConnection conn = (JarURLConnection) new URL("jar:" + path)
					.openConnection();

			JarFile jar = conn.getJarFile();

			// Every entry in the jar is examined, not only those under the package, and an entry
			// name that repeats is loaded once.
			for (Enumeration e = jar.entries(); e.hasMoreElements();) {
				JarEntry j = (JarEntry) e.nextElement();

				String name = j.getName();

				if ((j.isDirectory()) || (!name.endsWith(".ecs"))
						|| (fileNames.contains(name))) {
					continue;
				}

				EcsFile ecsF = new EcsFile();
				ecsF.load(jar.getInputStream(j));
				ecsF.setName(name);
				fileNames.add(name);
				files.add(ecsF);
			}
			System.out.println("Find ECS File:" + Arrays.toString(files.toArray()));

			return files.toArray();
		} catch (MalformedURLException e1) {
			System.err.println("ECS 解析出现异常...Url:" + path + "," + e1.toString());
		} catch (IOException e1) {
			System.err.println("ECS 解析出现异常...Url:" + path + "," + e1.toString());
		}

		// On failure an empty array is returned, so the caller's concatenation carries on.
		return new String[0];
	}

	@Override
	public String getDescription() {
		return "";
	}

	/**
	 * The result takes the first array's component type. If storing fails and the types are
	 * unrelated, the error is raised as IllegalArgumentException. Since findResources starts from
	 * Object[0], any element fits.
	 */
	public static Object[] addAll(Object[] array1, Object... array2) {
		if (array1 == null)
			return clone(array2);
		if (array2 == null) {
			return clone(array1);
		}
		Class type1 = array1.getClass().getComponentType();
		Object[] joinedArray = (Object[]) Array.newInstance(type1,
				array1.length + array2.length);
		System.arraycopy(array1, 0, joinedArray, 0, array1.length);
		try {
			System.arraycopy(array2, 0, joinedArray, array1.length,
					array2.length);
		} catch (ArrayStoreException ase) {
			Class type2 = array2.getClass().getComponentType();
			if (!type1.isAssignableFrom(type2)) {
				throw new IllegalArgumentException(
						"Cannot store "
								+ type2.getName()
								+ " in an array of "
								+ type1.getName(), ase);
			}

			throw ase;
		}
		return joinedArray;
	}

	/**
	 * Makes a shallow copy, and a null array stays null.
	 */
	public static Object[] clone(Object[] array) {
		if (array == null) {
			return null;
		}
		return (Object[]) array.clone();
	}
}
