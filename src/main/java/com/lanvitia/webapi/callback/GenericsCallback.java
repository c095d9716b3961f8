package com.lanvitia.webapi.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Callback of a WebAPIUtils request whose body is parsed into T, the type argument given by the
 * (anonymous) subclass. Both methods run on the main thread.
 */
public abstract class GenericsCallback<T> {
    private final IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(String body) {
        Type type = getClass().getGenericSuperclass();
        Type entityType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (entityType == String.class) {
            return (T) body;
        }
        return mGenericsSerializator.transform(body, (Class<T>) entityType);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
