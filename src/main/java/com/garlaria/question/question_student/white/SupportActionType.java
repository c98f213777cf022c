/*
 * Singleton registry that maps whiteboard stroke type ints to MyPath subclasses. createAction
 * builds the registered class by reflection and falls back to a plain MyPath.
 */
package com.garlaria.question.question_student.white;

import android.util.SparseArray;

/**
 * 白板支持的笔画类型：类型值 -> 笔画类。未登记的类型画成自由曲线（MyPath）。
 */
public class SupportActionType {

    private static final SupportActionType instance = new SupportActionType();

    private final SparseArray<Class<? extends MyPath>> types = new SparseArray<Class<? extends MyPath>>();

    public static SupportActionType getInstance() {
        return instance;
    }

    public void addSupportActionType(int type, Class<? extends MyPath> clazz) {
        // Registering a type that is already present replaces the earlier class.
        types.put(type, clazz);
    }

    /**
     * 按类型新建一笔，起点 (x, y)。
     */
    public MyPath createAction(int type, float x, float y, int color, float width) {
        Class<? extends MyPath> clazz = types.get(type);
        // An unregistered type, or MyPath itself, skips reflection. A subclass with no public
        // (float, float, int, float) constructor, or one whose constructor throws, is logged and
        // also ends as a plain MyPath.
        if (clazz != null && clazz != MyPath.class) {
            try {
                return clazz.getConstructor(float.class, float.class, int.class, float.class)
                        .newInstance(x, y, color, width);
            } catch (Exception e) {
                LogUtil.i("SupportActionType", "cannot create " + clazz.getName() + ": " + e);
            }
        }
        return new MyPath(x, y, color, width);
    }
}
