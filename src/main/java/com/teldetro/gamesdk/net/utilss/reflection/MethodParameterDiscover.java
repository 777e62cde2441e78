/*
 * Turns a reflected method's generic parameter types and generic return type into TypeDiscoverInfo
 * records, handing each Type to ReflectionUtils.discoverType.
 */
package com.teldetro.gamesdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 方法参数发现
 */
public class MethodParameterDiscover {

    /**
     * 发现参数
     *
     * @param method method
     * @return 参数类型
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method) {
        Type[] paramTypeList = method.getGenericParameterTypes();
        List<TypeDiscoverInfo> lsRet = new ArrayList<TypeDiscoverInfo>();
        // One record per parameter in declaration order, so a method with no arguments gives an
        // empty list.
        for (Type paramType : paramTypeList) {
            TypeDiscoverInfo discoverInfo = ReflectionUtils.discoverType(paramType);
            lsRet.add(discoverInfo);
        }
        return lsRet;
    }

    /**
     * Reads the generic return type rather than the erased class before handing it to
     * discoverType.
     */
    public static TypeDiscoverInfo discoverReturnType(Method method) {
        Type returnType = method.getGenericReturnType();
        return ReflectionUtils.discoverType(returnType);
    }
}
