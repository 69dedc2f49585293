/*
 * Response parser whose only work is in parse, which hands the raw string and the requested type
 * to fastjson. Both request hooks do nothing.
 */
package com.pellevex.anjia.base;

import com.alibaba.fastjson.JSON;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils 返回结果解析：用 fastjson 把 json 转为返回类型（如 NewBaseDto&lt;T&gt;）
 */
public class BaseJsonParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Passing the Type rather than the Class keeps generic arguments, so nested data is mapped
        // to its declared type.
        return JSON.parseObject(result, resultType);
    }
}
