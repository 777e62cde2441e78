/*
 * Reduces a reflective Type to the TypeDiscoverInfo that JsonUtility reads. It records the raw
 * class and, for a parameterized type, the raw classes of all type arguments. When the first
 * argument is itself parameterized, a recursive description of it goes in extra.
 */
package com.teldetro.gamesdk.net.utilss.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;

/**
 * 反射工具
 */
public class ReflectionUtils {

    /**
     * 发现类型：泛型类型记录原始类型、类型参数及首个类型参数的嵌套泛型信息
     *
     * @param type Class 或 ParameterizedType
     * @return 类型信息
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.parameterType = rawClass(type);
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            info.isGeneric = true;
            // Only the first argument gets a nested description; later ones keep just their raw
            // class, so in Map<K, List<V>> the V is not recorded.
            info.typeArgumentList = new ArrayList<Class<?>>();
            for (Type arg : args) {
                info.typeArgumentList.add(rawClass(arg));
            }
            if (args[0] instanceof ParameterizedType) {
                info.extra = discoverType(args[0]);
            }
        }
        return info;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            // A wildcard such as ? extends Foo becomes Foo, and a bare ? becomes Object through
            // its upper bound.
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        // Type variables and generic array types end here as Object.
        return Object.class;
    }
}
