/*
 * Reflection helpers with per-class caches. One group reads the generic type arguments of a
 * class's direct superclass and can instantiate one of them. The other collects the non-constant
 * fields of a class and its superclasses, and getAttributeNames derives its names from getFields.
 * Each cache is filled by check-then-put, so two threads may compute the same entry, with the
 * later put winning. Cached arrays are returned directly, so callers share them and must not
 * modify them.
 */
package com.fentalin.plm.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtils {

    private static final Map<Class<?>, Type[]> TYPE_ARGUMENTS_CACHE = new ConcurrentHashMap<>();

    private static final Map<Class<?>, Field[]> FIELD_CACHE = new ConcurrentHashMap<>();

    private static final Map<Class<?>, String[]> ATTRIBUTE_NAMES_CACHE = new ConcurrentHashMap<>();

    public static Type[] getGenericActualTypeArguments(Class<?> clazz) {
        Type[] types = TYPE_ARGUMENTS_CACHE.get(clazz);
        if (types == null) {
            // The direct superclass must be parameterized, e.g. class A extends B<String, Integer>
            // gives [String, Integer]; otherwise this cast throws ClassCastException.
            ParameterizedType parameterizedType = (ParameterizedType) clazz.getGenericSuperclass();
            types = parameterizedType.getActualTypeArguments();
            TYPE_ARGUMENTS_CACHE.put(clazz, types);
        }
        return types;
    }

    public static Class<?> getGenericActualTypeArgument(Class<?> clazz, int index) {
        Type[] types = getGenericActualTypeArguments(clazz);
        // The argument must be a plain class, since a type variable or parameterized type makes
        // this cast throw; a bad index throws ArrayIndexOutOfBoundsException.
        return (Class<?>) types[index];
    }

    public static <T> T newInstance(Class<?> clazz, int index) {
        Class<T> classT = CastUtils.cast(getGenericActualTypeArgument(clazz, index));
        try {
            // Needs an accessible no-argument constructor; any reflective failure is wrapped in a
            // RuntimeException.
            return classT.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException e) {
            throw new RuntimeException("泛型实例化失败", e);
        }
    }

    public static Field[] getFields(Class<?> clazz) {
        Field[] fields = FIELD_CACHE.get(clazz);
        if (fields == null) {
            List<Field> fieldList = new ArrayList<>();
            Class<?> currentClazz = clazz;
            // Walks up to and including Object, listing subclass fields before superclass fields.
            while (currentClazz != null) {
                Field[] declaredFields = currentClazz.getDeclaredFields();
                for (Field field : declaredFields) {
                    // 移除序列化编号字段和常量属性
                    if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    fieldList.add(field);
                }
                // 获取下一级父类对象
                currentClazz = currentClazz.getSuperclass();
            }
            fields = fieldList.toArray(new Field[] {});
            FIELD_CACHE.put(clazz, fields);
        }
        return fields;
    }

    public static String[] getAttributeNames(Class<?> clazz) {
        String[] attributes = ATTRIBUTE_NAMES_CACHE.get(clazz);
        if (attributes == null) {
            List<String> list = new ArrayList<>();
            Field[] fields = getFields(clazz);
            for (Field field : fields) {
                // A subclass field that hides a superclass field of the same name yields that name
                // twice.
                String name = field.getName();
                list.add(name);
            }
            attributes = list.toArray(new String[] {});
            ATTRIBUTE_NAMES_CACHE.put(clazz, attributes);
        }
        return attributes;
    }

}
