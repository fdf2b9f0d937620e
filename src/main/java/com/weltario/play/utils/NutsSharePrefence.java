/*
 * Reads and writes values in the app-private SharedPreferences file named "save", which every
 * method here uses. The typed save and load pairs commit each write synchronously, and on a
 * missing key the loads return 0, 0.0f, an empty string or false. Lists of string maps are stored
 * as one JSON array string, and Serializable objects as Base64 text of their Java serialization.
 * The static methods take a Context on each call, while the instance methods use the Context given
 * to the constructor.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutsSharePrefence {
    /**
     * Used by the instance methods only; the static methods take their own Context.
     */
    Context context;

    public NutsSharePrefence(Context context) {
        this.context = context;
    }


    /**
     * Each map becomes one JSON object and the list becomes one array; for example, [{a=1},{b=2}]
     * is stored as [{"a":"1"},{"b":"2"}], and an empty list is stored as "[]".
     */
    public static void saveInfo(Context context, String key, List<Map<String, String>> contentDesList) {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contentDesList.size(); i++) {
            Map<String, String> maps = contentDesList.get(i);
            Iterator<Entry<String, String>> sIterator = maps.entrySet().iterator();

            //拿着一层map先创建
            JSONObject jsonObject = new JSONObject();
            //取出map里设置的数据
            while (sIterator.hasNext()) {
                Entry<String, String> element = sIterator
                        .next();
                try {
                    // An entry whose put throws is skipped, and the rest of the map is still
                    // stored.
                    jsonObject.put(element.getKey(), element.getValue());//将map里设置的数据存入json
                } catch (JSONException e) {
                }
            }
            jsonArray.put(jsonObject);//然后重组json
        }
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);//保存
        Editor editor = cache.edit();
        editor.putString(key, jsonArray.toString());
        editor.commit();
    }

    public static List<Map<String, String>> getInfo(Context context, String key) {
        List<Map<String, String>> contentDesList = new ArrayList<Map<String, String>>();
        String result = "";
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        // A missing key gives "", which JSONArray rejects, so the catch below returns an empty
        // list.
        result = cache.getString(key, "");

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                Map<String, String> maps = new HashMap<String, String>();
                //获取所有参数
                JSONArray names = jsonObject.names();

                // names() is null for an empty object, and an empty map is still added so the
                // positions match the stored array.
                if (null != names) {
                    //循环添加map值
                    for (int k = 0; k < names.length(); k++) {

                        String name = names.getString(k);//获取对应参数
                        maps.put(name, jsonObject.getString(name));//然后把存进map
                    }
                }
                contentDesList.add(maps);
            }

        } catch (JSONException e) {
        }

        // If a JSON error occurs partway, the maps read before it are returned and nothing is
        // thrown.
        return contentDesList;
    }


    public void putBean(String key, Object obj) {
        // Anything that is not Serializable, null included, throws IllegalArgumentException
        // instead of being stored.
        if (obj instanceof Serializable) {// obj是否实现了Serializable接口
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                // The object graph is serialized into memory and then Base64-encoded so that it
                // fits in a string preference.
                oos.writeObject(obj);
                // 将对象存放在baos中
                byte[] bytes = baos.toByteArray();
                // 将byte数组用Base64进行编码
                String objStr = new String(Base64.encode(bytes,
                        Base64.DEFAULT));
                // 把编码后的字符串写入xml中
                context.getSharedPreferences("save",
                        Context.MODE_PRIVATE).edit().putString(key, objStr)
                        .commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    public Object getBean(String key) {
        Object obj = null;
        try {
            // 读取属性文件中的内容
            String string = context.getSharedPreferences("save",
                    Context.MODE_PRIVATE).getString(key, "");
            // An absent or empty entry returns null without decoding.
            if (string.equals(""))
                return null;
            // 把读取出来的字符串用Base64进行解码
            byte[] base64Bytes = Base64.decode(string.getBytes(),
                    Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Any decoding or deserialization failure is printed, and null is returned.
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    // 用于保存参数信息
    public void saveInt(String key, int value) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // 用于读取参数信息
    public int loadInt(String key) {
        try {
            SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
            // getInt throws ClassCastException when the key holds another type; that is caught
            // here and 0 is returned.
            return cache.getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    // 用于保存参数信息
    public void saveLong(String key, long value) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    // 用于读取参数信息
    public long loadLong(String key) {
        long value = 0;
        try {
            SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
            // A value of another type or any other failure leaves the default of 0.
            value = cache.getLong(key, 0);
        } catch (Exception e) {
        }
        return value;
    }


    // 用于保存参数信息
    public void saveFloat(String key, float value) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    // 用于读取参数信息
    public float loadFloat(String key) {
        try {
            SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
            // A value of another type is caught here, and 0.0f is returned.
            return cache.getFloat(key, 0.0f);
        } catch (Exception e) {
            return 0.0f;

        }
    }

    public void saveString(String key, String value) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 用于读取参数信息
    public String loadString(String key) {
        try {
            SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
            // A missing key returns an empty string.
            return cache.getString(key, "");
        } catch (Exception e) {
            return "Loading Fail";
        }
    }


    public void saveBoolean(String key, Boolean value) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        // The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    // 用于读取参数信息
    public Boolean loadBoolean(String key) {
        try {
            SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
            return cache.getBoolean(key, false);
        } catch (Exception e) {
            return true;
        }
    }

    // 删除某个key
    public void removeKey(String key) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

    // 删除该保存文件下所有数据
    public static void clear(Context context) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        Editor editor = cache.edit();
        // Removes every key in "save", including lists and beans written by the other methods.
        editor.clear();
        editor.commit();
    }

    // 判断保存文件下是否存在某字段
    public static boolean contains(Context context, String key) {
        SharedPreferences cache = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        // Checks only whether the key exists, so it returns true even when the stored value is
        // empty or zero.
        return cache.contains(key);
    }

}
