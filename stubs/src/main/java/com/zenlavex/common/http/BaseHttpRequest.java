// Stand-in for the maker's common http library: builds a request from the annotations of its subclass and sends it through an IHttpClient.
package com.zenlavex.common.http;

import android.os.Bundle;

import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.IgnoreValue;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL = {@link RestMethodUrl} + {@link RestMethodExtUrlParam} (the nearest ones on the class or its
 * superclasses); parameters = the fields marked {@link RequiredParam} (a null one fails the request
 * with code 1) and {@link OptionalParam} (left out when null, or equal to its {@link IgnoreValue});
 * method = {@link HttpMethod} ("GET" unless "POST"). The answer is parsed as HttpResult of the
 * subclass' type argument; on success {@link #onCallbackResponse} runs before the callback.
 */
public abstract class BaseHttpRequest<T> {

    private static final int FAIL = 1;

    private IHttpClient mClient;
    private volatile boolean mCanceled;

    protected BaseHttpRequest() {
    }

    protected abstract IHttpClient createInternalClient();

    public void request(final HttpCallBack<T> callBack) {
        mCanceled = false;
        String url = buildUrl();
        if (url == null) {
            fail(callBack, FAIL, "no url on " + getClass().getName());
            return;
        }
        Bundle params = new Bundle();
        String error = collectParams(params);
        if (error != null) {
            fail(callBack, FAIL, error);
            return;
        }
        HttpCallBack<T> wrapped = new HttpCallBack<T>() {
            @Override
            public void onSuccess(HttpResult<T> result) {
                if (mCanceled) {
                    return;
                }
                onCallbackResponse(result);
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!mCanceled && callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        };
        if (mClient == null) {
            mClient = createInternalClient();
        }
        HttpMethod method = findAnnotation(HttpMethod.class);
        try {
            if (method != null && "POST".equalsIgnoreCase(method.value())) {
                mClient.post(url, params, new Bundle(), resultType(), wrapped);
            } else {
                mClient.get(url, params, resultType(), wrapped);
            }
        } catch (NetWorkException e) {
            wrapped.onFail(FAIL, e.getMessage());
        }
    }

    public void cancelRequest() {
        mCanceled = true;
        if (mClient != null) {
            mClient.cancel();
        }
    }

    /** Called with a successful answer before the caller's callback. */
    protected void onCallbackResponse(HttpResult<T> response) {
    }

    private void fail(HttpCallBack<T> callBack, int code, String msg) {
        if (callBack != null) {
            callBack.onFail(code, msg);
        }
    }

    private String buildUrl() {
        RestMethodUrl base = findAnnotation(RestMethodUrl.class);
        if (base == null) {
            return null;
        }
        String url = base.value();
        RestMethodExtUrlParam ext = findAnnotation(RestMethodExtUrlParam.class);
        if (ext != null && ext.value().length() > 0) {
            String path = ext.value();
            if (url.endsWith("/") && path.startsWith("/")) {
                url = url + path.substring(1);
            } else if (!url.endsWith("/") && !path.startsWith("/")) {
                url = url + "/" + path;
            } else {
                url = url + path;
            }
        }
        return url;
    }

    private <A extends java.lang.annotation.Annotation> A findAnnotation(Class<A> type) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            A a = c.getAnnotation(type);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** Puts the annotated fields into params; returns an error text for a missing required one. */
    private String collectParams(Bundle params) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != BaseHttpRequest.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                RequiredParam required = field.getAnnotation(RequiredParam.class);
                OptionalParam optional = field.getAnnotation(OptionalParam.class);
                if (required == null && optional == null) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    return "cannot read " + field.getName();
                }
                IgnoreValue ignore = field.getAnnotation(IgnoreValue.class);
                boolean ignored = value == null
                        || (ignore != null && value instanceof Number
                        && ((Number) value).longValue() == ignore.value());
                if (required != null) {
                    if (value == null) {
                        return "required param " + required.value() + " is null";
                    }
                    params.putString(required.value(), String.valueOf(value));
                } else if (!ignored) {
                    params.putString(optional.value(), String.valueOf(value));
                }
            }
        }
        return null;
    }

    /** The type argument T as given by the concrete subclass. */
    private Type resultType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != null && c != BaseHttpRequest.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw;
            if (sup instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) sup;
                raw = (Class<?>) pt.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = pt.getActualTypeArguments();
                Map<TypeVariable<?>, Type> next = new HashMap<>();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    next.put(vars[i], resolve(args[i], bound));
                }
                bound = next;
            } else {
                raw = (Class<?>) sup;
                bound = new HashMap<>();
            }
            c = raw;
        }
        Type t = bound.get(BaseHttpRequest.class.getTypeParameters()[0]);
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bound) {
        if (type instanceof TypeVariable) {
            Type t = bound.get(type);
            return t == null ? type : t;
        }
        if (type instanceof ParameterizedType) {
            final ParameterizedType pt = (ParameterizedType) type;
            Type[] args = pt.getActualTypeArguments();
            final Type[] resolved = new Type[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = resolve(args[i], bound);
            }
            return new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return resolved.clone();
                }

                @Override
                public Type getRawType() {
                    return pt.getRawType();
                }

                @Override
                public Type getOwnerType() {
                    return pt.getOwnerType();
                }
            };
        }
        return type;
    }
}
