// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: view injection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnTouch;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Sets an activity's @ContentView, fills the @ViewInject fields and hands each event annotation's listener to
 * its method.
 */
public class ViewUtils {
    /** Each event annotation, the listener that it stands for and the view's setter of that listener. */
    private static final Object[][] EVENTS = {
            {OnClick.class, View.OnClickListener.class, "setOnClickListener"},
            {OnItemClick.class, AdapterView.OnItemClickListener.class, "setOnItemClickListener"},
            {OnItemLongClick.class, AdapterView.OnItemLongClickListener.class, "setOnItemLongClickListener"},
            {OnRadioGroupCheckedChange.class, RadioGroup.OnCheckedChangeListener.class, "setOnCheckedChangeListener"},
            {OnCompoundButtonCheckedChange.class, CompoundButton.OnCheckedChangeListener.class, "setOnCheckedChangeListener"},
            {OnTouch.class, View.OnTouchListener.class, "setOnTouchListener"},
    };

    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
            ContentView layout = c.getAnnotation(ContentView.class);
            if (layout != null) {
                activity.setContentView(layout.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Views are looked up under {@code view}; fields and methods of the handler's own classes count. */
    @SuppressWarnings("unchecked")
    public static void inject(Object handler, View view) {
        try {
            for (Class<?> c = handler.getClass(); !isFramework(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    View found = inject == null ? null : view.findViewById(inject.value());
                    if (found != null) {
                        field.setAccessible(true);
                        field.set(handler, found);
                    }
                }
                for (Method method : c.getDeclaredMethods()) {
                    // Only the six annotations in EVENTS get a listener here, whereas xUtils 2
                    // also wires others such as OnLongClick.
                    for (Object[] event : EVENTS) {
                        Annotation a = method.getAnnotation((Class<? extends Annotation>) event[0]);
                        if (a == null) {
                            continue;
                        }
                        for (int id : (int[]) a.annotationType().getMethod("value").invoke(a)) {
                            View target = view.findViewById(id);
                            if (target != null) {
                                Class<?> type = (Class<?>) event[1];
                                Method setter;
                                try {
                                    setter = target.getClass().getMethod((String) event[2], type);
                                } catch (NoSuchMethodException e) {
                                    // As xUtils 2 did, an event the view cannot take (an item click
                                    // on a RecyclerView) is logged and left out.
                                    Log.w("ViewUtils", handler.getClass().getName() + ": " + target.getClass().getName()
                                            + " has no " + event[2] + "(" + type.getName() + ")");
                                    continue;
                                }
                                setter.invoke(target, listener(type, handler, method));
                            }
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure ends injection with this exception here, whereas xUtils 2
            // logs such failures and goes on.
            throw new IllegalStateException("inject " + handler.getClass().getName(), e);
        }
    }

    private static boolean isFramework(Class<?> c) {
        return c == null || c.getName().startsWith("android.") || c.getName().startsWith("java.");
    }

    /** A listener of the given type whose one method calls the handler's method with the same arguments. */
    private static Object listener(Class<?> type, final Object handler, final Method method) {
        method.setAccessible(true);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object result;
            try {
                result = method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return m.getReturnType() == boolean.class ? Boolean.TRUE.equals(result) : null;
        });
    }
}
