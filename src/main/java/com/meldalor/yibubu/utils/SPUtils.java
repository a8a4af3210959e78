/*
 * Stores and reads small values in SharedPreferences. Each key gets its own preferences file,
 * named after the key, holding one entry under that same key. Most methods use the context held
 * statically by RetrofitClient, and the overloads that take a Context use that one instead. Values
 * are written as primitives, as Gson JSON strings (setData/getData), or as Java-serialized bytes
 * in Base64 (save/get). A value must be read back in the format it was written in, because getData
 * parses the stored string as JSON while get deserializes it.
 */
package com.meldalor.yibubu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.meldalor.yibubu.network.RetrofitClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

/**
 * SPU
 */

public class SPUtils {
    /**
     * 保存数据的方法，拿到数据保存数据的基本类型，然后根据类型调用不同的保存方法
     */
    public static void put(String key, Object object) {

        // The file name and the entry name are both key: put("token", s) writes entry "token" in
        // file "token".
        SharedPreferences sp = RetrofitClient.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Types other than String, Integer, Boolean and Long, Float among them, match no branch,
        // so nothing is written although commit still runs.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and blocks the calling thread until the data is stored.
        editor.commit();
    }

    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    /**
     * 获取保存的字符串，默认为空串
     */
    public static String getString(String key) {
        SharedPreferences sp = RetrofitClient.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 获取保存的整数，默认为0
     */
    public static int getInt(String key) {
        SharedPreferences sp = RetrofitClient.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * 获取保存的长整数，默认为0
     */
    public static long getLong(String key) {
        SharedPreferences sp = RetrofitClient.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = RetrofitClient.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * 删除的方法
     */
    public static void clear(String key) {
        SharedPreferences sp = RetrofitClient.mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Writes "" over the entry instead of removing it, so getString returns "" afterwards.
        sp.edit().putString(key, "").commit();
    }

    /**
     * Empties the whole file with the given name, which for values written by put(context, key,
     * ...) is that key.
     */
    public static void clear(Context context, String mSharedPreferencesName) {
        SharedPreferences sp = context.getSharedPreferences(mSharedPreferencesName, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }


    //1.对象写入过程
    private static String Object2String(Object object) {
        String objectStr = null;

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Java serialization needs the object and everything it references to be Serializable.
            // If they are not, the exception is printed and null is returned, and save then stores
            // null, which SharedPreferences treats as removing the entry.
            objectOutputStream.writeObject(object);
            objectStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                    Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objectStr;
    }

    //2.读取缓存为对象，不能直接读取出来要进行转换
    private static Object String2Object(String objectString) {
        Object object = null;

        // Uses the same Base64.DEFAULT flags as Object2String. Any failure while reading the
        // object is printed and yields null.
        byte[] mobileBytes = Base64.decode(objectString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);

        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 存储需要存储的对象数据
     */
    public static void save(String key, Object saveObject) {
        SharedPreferences sharedPreferences = RetrofitClient.mContext.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String string = Object2String(saveObject);
        editor.putString(key, string);
        editor.commit();
    }


    /**
     * 读取需要存储的对象数据
     */
    public static Object get(String key) {
        SharedPreferences sharedPreferences = RetrofitClient.mContext.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        // The null default separates a missing entry from stored data.
        String objectString = sharedPreferences.getString(key, null);
        if (objectString != null) {
            return String2Object(objectString);
        } else {
            return null;
        }
    }

    /**
     * 从sharedpreferences获取数据
     */
    public static <T> T getData(String key, Class<T> mClass) {
        // getString yields "" for a missing entry, and Gson parses whatever string it returns into
        // mClass.
        String sp = getString(key);
        Gson gson = new Gson();
        return gson.fromJson(sp, mClass);
    }

    public static <T> T getData(String key, Type type) {
        String sp = getString(key);
        Gson gson = new Gson();
        return gson.fromJson(sp, type);
    }

    /**
     * 保存数据到sharedpreferences
     */
    public static <T> void setData(String key, T mData, Type type) {
        Gson gson = new Gson();
        // Passing an explicit Type keeps generic element types, such as the element class of a
        // List, which the Class-based overloads cannot carry.
        String json = gson.toJson(mData, type);
        put(key, json);

    }

    public static <T> void setData(final String key, final T mData) {
        // Serializes and writes on a new thread and returns at once. A getData right after may
        // still see the old value, and mData should stay unchanged until the thread has run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(mData);
                put(key, json);
            }
        }).start();
    }

    public static <T> void setData(final Context context, final String key, final T mData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(mData);
                put(context, key, json);
            }
        }).start();
    }

    /**
     * Does what the threaded Context overload does but on the caller's thread. The int parameter
     * is never read and only selects this overload.
     */
    public static <T> void setData(Context context, String key, T t, int b) {
        Gson gson = new Gson();
        String json = gson.toJson(t);
        put(context, key, json);
    }

    public static <T> T getData(Context context, String key, Class<T> mClass) {
        String sp = getString(context, key);
        Gson gson = new Gson();
        return gson.fromJson(sp, mClass);
    }
}
