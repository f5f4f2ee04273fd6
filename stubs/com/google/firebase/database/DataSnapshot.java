/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: a copy of the value at one path when it
 * was read. getValue maps numbers to the asked type and a map to a class with public fields.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        // Children come in the insertion order of the stored map, not in Firebase's order by key.
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : DatabaseReference.castMap(value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == Integer.class || type == int.class) {
            return ((Number) number(value)).intValue();
        }
        if (type == Long.class || type == long.class) {
            return ((Number) number(value)).longValue();
        }
        if (type == Double.class || type == double.class) {
            return ((Number) number(value)).doubleValue();
        }
        if (type == String.class || type == Boolean.class || type == Object.class || type.isInstance(value)) {
            if (!type.isInstance(value)) {
                throw new DatabaseException("Failed to convert " + value + " to " + type.getName());
            }
            return value;
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Can't convert " + value + " to " + type.getName());
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            Map<String, Object> map = DatabaseReference.castMap(value);
            // Only public non-static fields are filled, matched by exact name; unlike Firebase, no
            // setters or property-name annotations are used, and absent keys leave the
            // constructor's values.
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && map.containsKey(field.getName())) {
                    field.set(bean, convert(map.get(field.getName()), field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't map to " + type.getName() + ": " + e);
        }
    }

    private static Object number(Object value) {
        if (!(value instanceof Number)) {
            throw new DatabaseException("Failed to convert " + value + " to a number");
        }
        return value;
    }
}
