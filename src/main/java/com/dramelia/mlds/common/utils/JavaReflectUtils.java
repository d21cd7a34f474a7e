package com.dramelia.mlds.common.utils;

/**
 * 反射创建实例
 */
public class JavaReflectUtils {

	/**
	 * @param className 类的全路径
	 * @return 无参构造的实例
	 */
	public static Object createInstance(String className) {
		try {
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + className, e);
		}
	}

	/**
	 * @param packageName 包名
	 * @param simpleName 包内的类名
	 */
	public static Object createInstance(String packageName, String simpleName) {
		return createInstance(packageName + "." + simpleName);
	}
}
