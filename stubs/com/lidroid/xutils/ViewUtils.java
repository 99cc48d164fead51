// Stands in for xUtils 2's ViewUtils: injects @ViewInject fields and @OnClick methods (declared in the class
// or its superclasses) from an activity's content or a given root view.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binds views and click handlers by reflection on every inject call, skipping any id whose view is
 * not found.
 */
public class ViewUtils {

    private interface Finder {
        View find(int id);
    }

    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View root) {
        inject(handler, new Finder() {
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private static void inject(Object handler, Finder finder) {
        // from the topmost superclass down, so a subclass's bindings win over its parents'
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = handler.getClass(); c != null && c != Object.class
                && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View view = finder.find(vi.value());
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    Log.e("ViewUtils", "cannot inject " + field, e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick oc = method.getAnnotation(OnClick.class);
                if (oc == null) continue;
                method.setAccessible(true);
                for (int id : oc.value()) {
                    View view = finder.find(id);
                    if (view != null) view.setOnClickListener(new Invoker(handler, method));
                }
            }
        }
    }

    private static class Invoker implements View.OnClickListener {
        private final Object handler;
        private final Method method;

        Invoker(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                // A handler method may take no parameters or just the clicked View; an unchecked
                // exception it throws is rethrown as is, a checked one wrapped in a
                // RuntimeException.
                if (method.getParameterTypes().length == 0) method.invoke(handler);
                else method.invoke(handler, v);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
