/*
 * Configures the status bar through the StatusBarUtil library and reports its height. Both mode
 * setters choose between a translucent bar and a transparent bar in light or dark mode; below API
 * 23 the second path is taken only when hasSmartBar or isMiui reports true. isMiui reads the
 * system build.prop through BuildProperties on each call and checks for any of three property
 * keys.
 */
package com.bravalix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;

import com.gpk17.gbrowser.cc00101apk.R;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 小米或者魅族状态栏字体颜色是深色的.
 */

public class StatusBarUtils
{
    /**
     * The presence of any one of these keys is enough for isMiui to return true; their values are
     * not read.
     */
    private static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    public static void setStatusBarMode(Activity activity, boolean isColorMode)
    {
        setStatusBarColorMode(activity, isColorMode, R.color.details_bg_default);
    }

    public static void setStatusBarColorMode(Activity activity, boolean isColorMode, int colorId)
    {
        // && short-circuits, so on API 23 and later neither the reflection check nor the
        // build.prop read runs. 23 is the level where the platform added light status bar icons.
        if (Build.VERSION.SDK_INT < 23 && !hasSmartBar() && !isMiui())
        {
            StatusBarUtil.setTranslucent(activity, 80);
        }
        else
        {
            StatusBarUtil.setTransparent(activity);
            if (isColorMode)
            {
                StatusBarUtil.setLightMode(activity);
                // colorId is a colour resource id resolved here; the final 0 is the alpha passed
                // to the library.
                StatusBarUtil.setColor(activity, activity.getResources().getColor(colorId), 0);
            }
            else
            {
                StatusBarUtil.setDarkMode(activity);
            }
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean isColorMode)
    {
        if (Build.VERSION.SDK_INT < 23 && !hasSmartBar() && !isMiui())
        {
            // Same device branching as setStatusBarColorMode, with alpha 80 on the translucent
            // path and 0 otherwise, and no colour set.
            StatusBarUtil.setTranslucentForImageView(activity, 80, null);
        }
        else
        {
            StatusBarUtil.setTranslucentForImageView(activity, 0, null);
            if (isColorMode)
            {
                StatusBarUtil.setLightMode(activity);
            }
            else
            {
                StatusBarUtil.setDarkMode(activity);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context)
    {
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the framework has no such dimen, which selects the 24dp
        // fallback; at a system density of 3.0 that is 72 px.
        int resultId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int defaultHeightDp = 24;
        return resultId > 0 ? resources.getDimensionPixelSize(resultId) : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeightDp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Build类是否带有hasSmartBar方法
     */
    public static boolean hasSmartBar()
    {
        try
        {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar method,
            // caught below; it never returns null, so finding the method yields true. The method
            // is only looked up, never invoked.
            return Build.class.getMethod("hasSmartBar") != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Wraps a java.util.Properties loaded from build.prop under the system root directory; the
     * constructor is private, so instances come only from create, and the accessors delegate to
     * the loaded properties.
     */
    public static class BuildProperties
    {

        private final Properties properties;

        private BuildProperties() throws IOException
        {
            properties = new Properties();
            // try-with-resources closes the stream even when load fails; an IOException, such as
            // one from a missing or unreadable file, propagates to create's caller.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        public boolean containsKey(final Object key)
        {
            return properties.containsKey(key);
        }

        public boolean containsValue(final Object value)
        {
            return properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> getEntries()
        {
            return properties.entrySet();
        }

        public String getProperty(final String name)
        {
            return properties.getProperty(name);
        }

        public String getProperty(final String name, final String defaultValue)
        {
            return properties.getProperty(name, defaultValue);
        }

        public boolean isEmpty()
        {
            return properties.isEmpty();
        }

        public Enumeration<Object> getKeys()
        {
            return properties.keys();
        }

        public Set<Object> getKeySet()
        {
            return properties.keySet();
        }

        public int getSize()
        {
            return properties.size();
        }

        public Collection<Object> getValues()
        {
            return properties.values();
        }

        public static BuildProperties create() throws IOException
        {
            return new BuildProperties();
        }

    }

    /**
     * 是否为小米系统
     */
    public static boolean isMiui()
    {

        try
        {
            // Opens and parses build.prop again on every call; nothing is cached.
            final BuildProperties prop = BuildProperties.create();
            if (prop.getProperty(MIUI_VERSION_CODE, null) != null || prop.getProperty(MIUI_VERSION_NAME, null) != null || prop.getProperty(MIUI_INTERNAL_STORAGE, null) != null
                )
                return true;
            else
                return false;
        }
        catch (final IOException e)
        {
            // A build.prop that can't be read counts as no match.
            return false;
        }
    }


}
