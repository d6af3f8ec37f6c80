/*
 * Stand-in for EasyHttp's PostRequest (com.hjq:easyhttp). Sends the api as a real OkHttp POST to
 * host + api.getApi() with EasyConfig's client; the host is the api's own if it is an IRequestServer,
 * else EasyConfig's server. The body is the api's non-static fields (its superclasses' too; null fields
 * left out) as JSON, or multipart when a field is a File (the file under the field's name, the other
 * fields as text parts, lists and objects as JSON). The reply is parsed with Gson into the listener's
 * type argument (e.g. HttpData<Foo.Bean> of an anonymous HttpCallback<HttpData<Foo.Bean>>). Callbacks run
 * on the main thread, onStart -> onSucceed | onFail -> onEnd, and are dropped once the owner is destroyed.
 * Any well-formed reply goes to onSucceed whatever its code; onFail is for network, HTTP status and
 * parse errors only.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.config.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PostRequest {

    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> l = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        String host = mApi instanceof IRequestServer ? ((IRequestServer) mApi).getHost() : config.getServer();
        Request request = new Request.Builder().url(host + mApi.getApi()).post(body()).build();
        Type type = resultType(listener.getClass(), new HashMap<>());
        Handler main = new Handler(Looper.getMainLooper());
        Call call = config.getClient().newCall(request);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(l, call);
        } else {
            main.post(() -> start(l, call));
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> finish(l, call, null, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = GSON.fromJson(body.string(), type);
                    if (result == null) {
                        throw new JsonParseException("empty reply");
                    }
                } catch (Exception e) {
                    error = e;
                }
                Object r = result;
                Exception err = error;
                main.post(() -> finish(l, call, r, err));
            }
        });
    }

    private boolean destroyed() {
        return mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private void start(OnHttpListener<Object> l, Call call) {
        if (!destroyed()) {
            l.onStart(call);
        }
    }

    private void finish(OnHttpListener<Object> l, Call call, Object result, Exception error) {
        if (destroyed()) {
            return;
        }
        if (error == null) {
            l.onSucceed(result);
        } else {
            l.onFail(error);
        }
        l.onEnd(call);
    }

    private RequestBody body() {
        JsonObject json = new JsonObject();
        Map<String, File> files = new LinkedHashMap<>();
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                String name = f.getName();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || json.has(name) || files.containsKey(name)) {
                    continue;
                }
                f.setAccessible(true);
                Object value;
                try {
                    value = f.get(mApi);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value instanceof File) {
                    files.put(name, (File) value);
                } else if (value != null) {
                    json.add(name, GSON.toJsonTree(value));
                }
            }
        }
        if (files.isEmpty()) {
            return RequestBody.create(GSON.toJson(json), JSON);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            builder.addFormDataPart(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(e.getValue(), STREAM));
        }
        return builder.build();
    }

    /**
     * The type argument of OnHttpListener as the class `type` binds it, following superclasses and
     * interfaces; `vars` holds the type variables bound by the subclass that led here. Null when
     * OnHttpListener is not on this path.
     */
    private static Type resultType(Type type, Map<TypeVariable<?>, Type> vars) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Map<TypeVariable<?>, Type> own = new HashMap<>();
        TypeVariable<?>[] params = raw.getTypeParameters();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < params.length; i++) {
                own.put(params[i], resolve(args[i], vars));
            }
        }
        if (raw == OnHttpListener.class) {
            return own.isEmpty() ? Object.class : own.get(params[0]);
        }
        List<Type> supers = new ArrayList<>(Arrays.asList(raw.getGenericInterfaces()));
        if (raw.getGenericSuperclass() != null) {
            supers.add(raw.getGenericSuperclass());
        }
        for (Type s : supers) {
            Type found = resultType(s, own);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** `t` with the type variables of `vars` replaced; an unbound variable becomes its bound's class. */
    private static Type resolve(Type t, Map<TypeVariable<?>, Type> vars) {
        if (t instanceof TypeVariable) {
            Type bound = vars.get(t);
            Type upper = ((TypeVariable<?>) t).getBounds()[0];
            return bound != null ? bound : upper instanceof ParameterizedType
                    ? ((ParameterizedType) upper).getRawType() : upper instanceof Class ? upper : Object.class;
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type r = resolve(args[i], vars);
                changed |= r != args[i];
                args[i] = r;
            }
            return changed ? TypeToken.getParameterized(p.getRawType(), args).getType() : t;
        }
        return t;
    }
}
