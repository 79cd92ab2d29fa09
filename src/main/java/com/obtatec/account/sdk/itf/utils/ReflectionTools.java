package com.obtatec.account.sdk.itf.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具类
 * 
 */
public class ReflectionTools {

    /**
     * 调用某类实例的某个方法
     * 
     * @param className 类名字
     * @param instance 这个类的实例
     * @param methodName 方法
     * @param parameterTypes 参数类型 null
     * @param parameters 参数 null
     * @return Object -> 返回的同this实例类类型对应的对象，或者基本类型相当的包装类对象
     * @throws Exception
     */
    public static Object getMethod(String className, Object instance, String methodName,
            Class<?>[] parameterTypes, Object[] parameters)
            throws Exception {

        // The class is loaded before the null check, so an unknown class name throws
        // ClassNotFoundException even when instance is null.
        Class<?> ownerClass = Class.forName(className);
        if (instance == null) {
            throw new Exception("-----------反射获取类实例:" + className + "失败，返回");
        }
        // getMethod finds public methods only, including inherited ones; parameterTypes must match
        // exactly.
        Method method = ownerClass.getMethod(methodName, parameterTypes);

        return method.invoke(instance, parameters);
    }

    /**
     * 新建某类的实例（静态方法不需要实例）并调用其某个方法
     */
    public static Object getMethod(String className, String methodName,
            Class<?>[] parameterTypes, Object[] parameters)
                    throws Exception {
        Class<?> ownerClass = Class.forName(className);
        Method method = ownerClass.getMethod(methodName, parameterTypes);
        // A static method is called without an instance, so a class with no accessible
        // constructor (such as SystemProperties) works too.
        Object instance = Modifier.isStatic(method.getModifiers()) ? null : ownerClass.newInstance();

        return method.invoke(instance, parameters);
    }
}
