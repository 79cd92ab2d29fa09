/*
 * Builds one shared Gson instance used to turn request and profile objects into JSON and back,
 * with failures logged and turned into null results. During serialization it leaves out fields
 * marked Expose(serialize = false) and fields whose names are on a fixed list.
 */
package com.obtatec.account.sdk.core.utils;

import com.obtatec.account.sdk.itf.utils.LogUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class JackonUtil {

    private static Gson gson = null;

    /**
     * Created lazily on first use. The method is synchronized so concurrent first calls still
     * share one instance.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // The strategy is registered for serialization only, so these fields are still read
            // when parsing. The names are matched in every class, so a field called "pk" or "host"
            // in any serialized object is never written.
            gson = builder.addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    if (expose != null && expose.serialize() == false) {
                        return true;
                    }
                    if (f.getName().equals("pk")) {
                        return true;
                    }
                    if (f.getName().equals("headerParams")) {
                        return true;
                    }
                    if (f.getName().equals("isVerify")) {
                        return true;
                    }
                    if (f.getName().equals("minStayTime")) {
                        return true;
                    }
                    if (f.getName().equals("startTime")) {
                        return true;
                    }
                    if (f.getName().equals("pt")) {
                        return true;
                    }
                    if (f.getName().equals("host")) {
                        return true;
                    }
                    if (f.getName().equals("callingPackageName")) {
                        return true;
                    }
                    if (f.getName().equals("newPt")) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
        }
        return gson;
    }

    /**
     * Returns null if Gson throws, so callers must handle a null string.
     */
    public static String serialize(Object object) {
        String objectString = null;
        try {
            objectString = getGson().toJson(object);
        } catch (Exception e) {
            LogUtil.e("无法将" + object + "转化为Json字符串");
            LogUtil.e(e);
        }
        return objectString;
    }

    /**
     * Returns null on a parse failure. Gson also returns null for null or empty input.
     */
    public static <T> T readValue(String content, Class<T> valueType) {
        T object = null;
        try {
            object = getGson().fromJson(content, valueType);
        } catch (Exception e) {
            LogUtil.e("将" + content + "转化为" + valueType + "时出错");
            LogUtil.e(e);
        }
        return object;
    }
}
