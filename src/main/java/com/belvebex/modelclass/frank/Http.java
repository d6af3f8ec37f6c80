package com.belvebex.modelclass.frank;

import androidx.lifecycle.LifecycleOwner;

import com.belvebex.modelclass.http.model.HttpData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Posts an api and hands the parsed data to the callback when the code is 1. The bean type is
 * the type argument of the callback's Callback interface. Failures are silent.
 */
public class Http {

    public static <T> void post(LifecycleOwner owner, IRequestApi api, Http.Callback<T> cb) {
        Type beanType = Object.class;
        for (Type t : cb.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.class) {
                beanType = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        final Type type = beanType;
        EasyHttp.post(owner).api(api).request(new HttpCallback<HttpData<JsonElement>>(null) {
            @Override
            public void onSucceed(HttpData<JsonElement> result) {
                if (result != null && result.getCode() == 1) {
                    T bean = new Gson().fromJson(result.getData(), type);
                    cb.onSuccess(bean);
                }
            }
        });
    }

    public interface Callback<T> {
        void onSuccess(T bean);
    }
}
