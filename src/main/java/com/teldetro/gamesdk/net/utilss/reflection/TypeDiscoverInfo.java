package com.teldetro.gamesdk.net.utilss.reflection;

import java.util.List;

/**
 * 类型发现信息
 */
public class TypeDiscoverInfo {

    /**
     * 参数名
     */
    public String parameterName;
    /**
     * 参数类型
     */
    public Class<?> parameterType;
    /**
     * 泛型参数类型
     */
    public List<Class<?>> typeArgumentList;
    /**
     * 是否泛型
     */
    public boolean isGeneric;
    /**
     * 额外信息
     */
    public TypeDiscoverInfo extra;

}
