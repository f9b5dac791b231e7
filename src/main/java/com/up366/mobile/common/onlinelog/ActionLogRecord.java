/*
 * Records user actions (activity events, taps on views and events passed in from web pages) as one
 * JSON object per event and hands each string to ActionLogTool.append. Views can be tagged with a
 * module path kept in a static map keyed by the view's hash code; findModelPathByView walks up the
 * parent chain to the nearest tagged ancestor, falling back to the context's class name. For taps,
 * recordActionDown must run on the down event first so that the Window overload can drop gestures
 * that moved beyond the touch slop, then findClickView picks the deepest clickable view under the
 * finger. buildLogString attaches user, device and time fields to every entry.
 */
package com.up366.mobile.common.onlinelog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.mobile.common.logic.Auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionLogRecord {
    /**
     * Single instance used only to reach the private helper methods from the static entry points.
     */
    private static ActionLogRecord instance = new ActionLogRecord();
    /**
     * Keyed by View.hashCode(), so removeModelPath must be given the same view object to drop its
     * tag; a second addModelPath for the same view replaces the earlier path.
     */
    private static Map<Integer, String> modelPaths = new HashMap<>();

    /**
     * Raw screen position of the last down event, set by recordActionDown and compared against the
     * up position in record(Window, MotionEvent).
     */
    private static float downPosX = 0;
    private static float downPosY = 0;
    /**
     * Zero until the first recordActionDown call, which loads the scaled slop once and reuses it
     * afterwards.
     */
    private static float touchSlop = 0;

    public static void addModelPath(final View view, final String path) {
        if (view == null)
            return;

        modelPaths.put(view.hashCode(), path);
    }

    /**
     * Accepts any object because only its hash code is used for the lookup.
     */
    public static void removeModelPath(final Object object) {
        if (object == null)
            return;

        modelPaths.remove(object.hashCode());
    }

    /**
     * Logs an activity-level event with no view; the activity's class name becomes the page path.
     */
    public static void record(final Activity activity, final String event) {
        final String log = instance.buildLogString(
                "NATIVE",
                event,
                null,
                activity.getClass().getName(),
                null);
        ActionLogTool.append(log);
    }

    /**
     * The page string becomes the path, so it must be non-null; entries of jsObj are merged into
     * the top-level JSON.
     */
    public static void record(final String event, final String page, final JSONObject jsObj) {
        final String log = instance.buildLogString(
                "NATIVE",
                event,
                null,
                page,
                jsObj);
        ActionLogTool.append(log);
    }

    /**
     * Must be called on the down event before the matching record(Window, MotionEvent) so the
     * start point and slop are in place.
     */
    public static void recordActionDown(MotionEvent ev) {
        if (touchSlop == 0) {
            ViewConfiguration config = ViewConfiguration.get(GB.get().getApplicationContext());
            touchSlop = config.getScaledTouchSlop();
        }
        downPosX = ev.getRawX();
        downPosY = ev.getRawY();
    }

    public static void record(final Window window, final MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Squared distance avoids a square root; with a slop of 8 px, a move of (5, 5) gives 50,
        // which is under 64 and is still logged as a tap.
        if ((x - downPosX) * (x - downPosX) + (y - downPosY) * (y - downPosY) > touchSlop * touchSlop) { //滑动超出范围则不记录
            return;
        }

        View decorView = window.getDecorView();
        List<View> views = new ArrayList<>();
        // Clickable hits are added to the list in depth-first order, so the last entry is the
        // deepest match found.
        instance.findClickView(decorView, ev.getRawX(), ev.getRawY(), views);

        if (views.size() == 0)
            return;

        View clickView = views.get(views.size() - 1);

        if (clickView == null)
            return;

        // Presses held longer than 300 ms between down and this event are logged as CLICK_UP;
        // shorter ones as CLICK.
        if (ev.getEventTime() - ev.getDownTime() > 300)
            record(clickView, "CLICK_UP");
        else
            record(clickView, "CLICK");
    }

    /**
     * Path comes from the nearest tagged ancestor of the view, or the view's context class name.
     */
    public static void record(final View view, final String event) {
        String path = instance.findModelPathByView(view);
        final String log = instance.buildLogString(
                "NATIVE",
                event,
                view,
                path,
                null);
        ActionLogTool.append(log);
    }

    /**
     * Events coming from web content are tagged with source H5, and the fields of jsonObject are
     * merged into the entry.
     */
    public static void recordJS(final View view, final JSONObject jsonObject) {
        String path = instance.findModelPathByView(view);
        final String log = instance.buildLogString(
                "H5",
                "js-event",
                view,
                path,
                jsonObject
        );

        ActionLogTool.append(log);
    }

    /**
     * Walks up the parent chain and stops at the first view whose hash code has a path, or when
     * the parent is not a View (the root of the hierarchy).
     */
    private String findModelPathByView(View view) {
        View v = view;
        while (v != null) {
            String p = modelPaths.get(v.hashCode());
            if (p != null)
                return p;

            ViewParent vp = v.getParent();
            if (vp instanceof View)
                v = (View) vp;
            else
                v = null;
        }

        return view.getContext().getClass().getName();
    }

    /**
     * Builds one JSON line; view may be null for activity or page events, in which case text and
     * control stay null.
     */
    private String buildLogString(
            final String source,
            final String event,
            final View view,
            final String path,
            final JSONObject jsObj) {
        // Strips the application package prefix so page holds only the remaining class or path
        // part.
        String page = path.replace("com.up366.mobile", "");

        int uid = Auth.UID();
        String username = Auth.getUserInfo().getUsername();
        int organId = Auth.getUserInfo().getOrganId();
        long evTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        String appType = "student-android";
        String appVersion = "5.4.1.ce3f731";

        JSONObject extData = new JSONObject();
        // For a leaf view this text covers the view and its siblings, whereas control below covers
        // only the view and its own subtree.
        String labels = getViewText(view);
        String element = getViewControlInfo(view);
        String pos = getViewPositionInfo(view);
        extData.put("text", labels);
        extData.put("pos", pos);

        JSONObject line = new JSONObject();
        line.put("uid", uid);
        line.put("username", username);
        line.put("organId", organId);
        line.put("appType", appType);
        line.put("appVersion", appVersion);
        line.put("clientId", GB.get().getUniqueDeviceId());
        line.put("device", Build.MODEL + "(" + Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE + ")");
        line.put("evTime", TimeUtils.formatTime(evTime, "yyyy-MM-dd HH:mm:ss.SSS"));
        line.put("source", source);
        line.put("page", page);
        line.put("event", event);
        line.put("control", element);
        line.put("extData", extData);

        // Fields from jsObj are written last and overwrite any standard field with the same key,
        // such as event or page.
        if (jsObj != null) {
            for (Map.Entry<String, Object> elem : jsObj.entrySet()) {
                line.put(elem.getKey(), elem.getValue());
            }
        }

        return line.toJSONString();
    }

    /**
     * Collects the text of every visible TextView, or the resource id name of other views, one per
     * line, with the surrounding whitespace trimmed.
     */
    private String getViewText(View view) {
        if (view == null)
            return null;

        StringBuilder sb = new StringBuilder();
        List<View> views = new ArrayList<>();
        findAllViews(view, views);
        for (View v : views) {
            if (v instanceof TextView) {
                String text = ((TextView) v).getText().toString();
                if (text.length() > 0) {
                    sb.append(((TextView) v).getText());
                    sb.append("\n");
                }
            } else {
                // Views with no id are skipped, since getViewIdName returns null for them.
                String idName = getViewIdName(v);
                if (idName != null) {
                    sb.append(getViewIdName(v));
                    sb.append("\n");
                }
            }
        }

        return sb.toString().trim();
    }

    /**
     * Same text gathering as getViewText but limited to the view and its descendants.
     */
    private String getViewControlInfo(View view) {
        if (view == null)
            return null;

        StringBuilder sb = new StringBuilder();
        List<View> views = new ArrayList<>();
        findChildViews(view, views);
        for (View v : views) {
            if (v instanceof TextView) {
                String text = ((TextView) v).getText().toString();
                if (text.length() > 0) {
                    sb.append(((TextView) v).getText());
                    sb.append("\n");
                }
            } else {
                String idName = getViewIdName(v);
                if (idName != null) {
                    sb.append(getViewIdName(v));
                    sb.append("\n");
                }
            }
        }

        return sb.toString().trim();
    }

    /**
     * Formats the view id as package:type/entry; any lookup failure or a non-positive id yields
     * null.
     */
    private String getViewIdName(View v) {
        String pkgname;
        int id = v.getId();
        if (android.view.View.NO_ID == id) {
            return null;
        }
        try {
            Resources r = v.getResources();
            if (id > 0 && r != null) {
                // The top byte of an Android resource id is its package id; for example 0x7f0a0012
                // masks to 0x7f000000 and is labelled "app", and 0x01 marks framework resources.
                int resourcePkgId = (id & 0xFF000000);
                switch (resourcePkgId) {
                    case 0x7f000000:
                        pkgname = "app";
                        break;
                    case 0x01000000:
                        pkgname = "android";
                        break;
                    // Other package ids are resolved through the resources, and can throw for
                    // unknown ids, which the catch turns into null.
                    default:
                        pkgname = r.getResourcePackageName(id);
                }

                String typename = r.getResourceTypeName(id);
                String entryname = r.getResourceEntryName(id);

                return pkgname + ":" + typename + "/" + entryname;
            }
        } catch (Exception e) {
        }

        return null;
    }

    private String getViewPositionInfo(View view) {
        return null;
    }

    /**
     * Depth-first pre-order collection that skips any subtree that is not VISIBLE or has a zero
     * width or height; groups are added before their children.
     */
    private void findChildViews(View rootView, List<View> views) {
        if (rootView.getVisibility() != View.VISIBLE)
            return;

        int width = rootView.getWidth();
        int height = rootView.getHeight();
        if (width == 0 || height == 0)
            return;

        if (rootView instanceof ViewGroup) {
            views.add(rootView);

            ViewGroup vg = (ViewGroup) rootView;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = vg.getChildAt(i);
                findChildViews(child, views);
            }
        } else {
            views.add(rootView);
        }
    }

    /**
     * For a leaf view this collects the whole subtree of its parent, so sibling labels are
     * included, then adds the view itself if the parent pass skipped it.
     */
    private void findAllViews(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE)
            return;

        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0)
            return;

        if (view instanceof ViewGroup) {
            findChildViews(view, views);
        } else {
            ViewParent parentView = view.getParent();
            if (parentView == null) {
                findChildViews(view, views);
            } else {
                // Assumes a non-null parent is a View.
                findChildViews((View) parentView, views);
                if (!views.contains(view))
                    views.add(view);
            }
        }
    }

    /**
     * Raw screen coordinates are compared against on-screen positions. Edges are excluded by
     * the strict comparisons. A clickable group is added only when the shared result list is still
     * empty after its children.
     */
    private View findClickView(
            final View view,
            final float unionX,
            final float unionY,
            final List<View> result) {
        if (view.getVisibility() != View.VISIBLE)
            return null;

        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);
        int width = view.getWidth();
        int height = view.getHeight();

        // Converts the raw screen point into coordinates local to this view.
        float x = unionX - coordinate[0];
        float y = unionY - coordinate[1];

        // Views that do not contain the point are ignored along with their whole subtree.
        if (x > 0 && x < width && y > 0 && y < height) {
            if (view instanceof ViewGroup) {
                View ck = null;
                boolean bConClick = false;
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                View find = null;
                // Every recursive call returns null, so matches arrive only through result; the
                // flag is set when this group is clickable and has at least one child.
                for (int i = 0; i < childCount; i++) {
                    ck = viewGroup.getChildAt(i);
                    find = findClickView(ck, unionX, unionY, result);
                    if (find != null)
                        result.add(find);
                    else if (viewGroup.isClickable())
                        bConClick = true;
                }

                // The shared list is checked, so any earlier match anywhere in the traversal keeps
                // this group from being added.
                if (result.size() == 0 && bConClick) {
                    result.add(viewGroup);
                }
            } else {
                if (view.isClickable())
                    result.add(view);
            }
        }

        return null;
    }

    /**
     * Returns the intent as an intent-scheme URI, or the extras bundle's string form when the
     * intent has extras.
     */
    public static String getUri(Activity activity) {
        String uri = activity.getIntent().toUri(Intent.URI_INTENT_SCHEME);
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            uri = bundle.toString();
        }

        return uri;
    }
}
