// Small working replacement of xUtils 2 (com.lidroid.xutils, not served by any registry); only the members this app calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills {@link ViewInject} fields with views looked up by id and sets {@link OnClick} methods as
 * click listeners. Fields and methods of the handler's class and of its own superclasses (up to the
 * framework classes) are handled. A missing view or a view of the wrong type is logged and skipped.
 */
public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Views are looked up in the activity's content view. */
    public static void inject(Activity activity) {
        injectObject(activity, activity.getWindow().getDecorView());
    }

    /** Views are looked up under {@code view} (e.g. a fragment's inflated layout). */
    public static void inject(Object handler, View view) {
        injectObject(handler, view);
    }

    private static void injectObject(final Object handler, View root) {
        Class<?> type = handler.getClass();
        while (type != null && !isFrameworkClass(type)) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    Log.e(TAG, "no view with id 0x" + Integer.toHexString(inject.value()) + " for field " + field.getName());
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    Log.e(TAG, "field " + field.getName() + " is " + field.getType().getName()
                            + " but the view is " + view.getClass().getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "cannot set field " + field.getName(), e);
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view == null) {
                        Log.e(TAG, "no view with id 0x" + Integer.toHexString(id) + " for method " + method.getName());
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(handler, method, v);
                        }
                    });
                }
            }
            type = type.getSuperclass();
        }
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, v);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
