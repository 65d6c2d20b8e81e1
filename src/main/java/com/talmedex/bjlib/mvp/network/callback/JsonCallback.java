/*
 * Parses an OkHttp response body as JSON with Gson. The target type is chosen from the constructor
 * argument, or else from the subclass's generic type argument.
 */
package com.talmedex.bjlib.mvp.network.callback;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response without a body yields null instead of a parse error.
        if (body == null) {
            return null;
        }
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        // This is computed even when type or clazz is set, so the instance must belong to a
        // subclass that declares a concrete type argument, or the cast fails.
        Type genType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T data;
        // The precedence is the Type argument, then the Class argument, then the inferred generic
        // type.
        if (type != null) {
            data = gson.fromJson(jsonReader, type);
        } else if (clazz != null) {
            data = gson.fromJson(jsonReader, (Class<T>) clazz);
        } else {
            data = gson.fromJson(jsonReader, genType);
        }
        return data;
    }
}
