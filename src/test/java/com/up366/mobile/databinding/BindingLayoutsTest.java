/*
 * Reflects over every R.layout field and keeps those layouts for which a generated BindingImpl
 * class exists in either of two packages. Each kept layout is inflated through DataBindingUtil,
 * and every public View field is checked against the view found under its id. camelCase turns
 * snake_case names into the generated ones, both for the class lookup and for the expected field
 * name.
 */
package com.up366.mobile.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every binding layout inflates through DataBindingUtil into its binding, with each field the view of its id. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingLayoutBindsTheViewOfEachId() throws Exception {
        // Inflation needs a Context, and an activity set up by Robolectric supplies one.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            // Layouts without a generated binding class are skipped.
            Class<?> impl = implOf(layout.getName());
            if (impl == null) {
                continue;
            }
            // The FrameLayout parent only supplies layout params; with attachToRoot false, the
            // root returned is the layout's own view.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getInt(null), new FrameLayout(context), false);
            assertSame(layout.getName(), impl, binding.getClass());
            // The Impl class extends the binding class, and that superclass declares the id
            // fields.
            for (Field field : impl.getSuperclass().getDeclaredFields()) {
                if (!Modifier.isPublic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                View view = (View) field.get(binding);
                assertNotNull(layout.getName() + "." + field.getName(), view);
                // The field must be the very view that findViewById returns for its id in the
                // inflated tree.
                assertSame(layout.getName() + "." + field.getName(), view, binding.getRoot().findViewById(view.getId()));
                String id = context.getResources().getResourceEntryName(view.getId());
                // The field name must be the id's entry name in camel case; for example, the id
                // btn_submit gives the field btnSubmit.
                assertEquals(layout.getName(), field.getName(), camelCase(id, false));
            }
            bound++;
        }
        // Without this check, a lookup that matched no layout at all would pass with nothing
        // tested.
        assertTrue(bound > 0);
    }

    /**
     * The packages are tried in order and the first class found wins; null means the layout has no
     * binding.
     */
    private static Class<?> implOf(String layout) {
        for (String pkg : new String[]{"com.up366.mobile.databinding.", "com.up366.live.databinding."}) {
            try {
                return Class.forName(pkg + camelCase(layout, true) + "BindingImpl");
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * The first part is capitalized only when upperFirst is true, and every later part is always
     * capitalized. For example, item_view gives ItemView with true and itemView with false.
     */
    private static String camelCase(String name, boolean upperFirst) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("_")) {
            boolean upper = upperFirst || out.length() > 0;
            out.append(upper ? Character.toUpperCase(part.charAt(0)) + part.substring(1) : part);
        }
        return out.toString();
    }
}
