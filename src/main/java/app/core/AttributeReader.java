/*
 * Static helpers that read a styled attribute from a TypedArray only when the XML tag being parsed
 * has that attribute in the Android namespace; otherwise they return the caller's default or null.
 * Each getter first calls hasAndroidAttr on the parser, so the TypedArray index is read only for
 * attributes written on the element itself. The colour helpers use an inline colour integer
 * directly and otherwise inflate the referenced resource through ComplexColor or
 * ColorStateListInflater. obtainStyledAttrs uses theme-aware resolution whenever a theme is given.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class AttributeReader {
    /**
     * This is a presence test only: the attribute's value is never inspected, and any non-null
     * result counts as present.
     */
    public static boolean hasAndroidAttr(XmlPullParser p, String name) {
        return p.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static int getIntAttr(TypedArray a, XmlPullParser p, String name, int index, int def) {
        if (!hasAndroidAttr(p, name)) {
            return def;
        }
        return a.getInt(index, def);
    }

    public static int getResourceIdAttr(TypedArray a, XmlPullParser p, String name, int index, int def) {
        if (!hasAndroidAttr(p, name)) {
            return def;
        }
        return a.getResourceId(index, def);
    }

    public static float getFloatAttr(TypedArray a, XmlPullParser p, String name, int index, float def) {
        if (!hasAndroidAttr(p, name)) {
            return def;
        }
        return a.getFloat(index, def);
    }

    /**
     * Returns null both when the tag lacks the attribute and when peekValue finds nothing at the
     * index.
     */
    public static TypedValue peekAttr(TypedArray a, XmlPullParser p, String name, int index) {
        if (!hasAndroidAttr(p, name)) {
            return null;
        }
        return a.peekValue(index);
    }

    public static boolean getBooleanAttr(TypedArray a, XmlPullParser p, String name, int index, boolean def) {
        if (!hasAndroidAttr(p, name)) {
            return def;
        }
        return a.getBoolean(index, def);
    }

    public static int getColorAttr(TypedArray a, XmlPullParser p, String name, int index, int def) {
        if (!hasAndroidAttr(p, name)) {
            return def;
        }
        return a.getColor(index, def);
    }

    /**
     * Never returns null. When the tag lacks the attribute, or when inflating the referenced
     * resource yields null, it falls back to a solid colour built from def.
     */
    public static ComplexColor getColorOrShaderAttr(TypedArray a, XmlPullParser p, Resources.Theme theme, String name, int index, int def) {
        if (!hasAndroidAttr(p, name)) {
            return ComplexColor.fromColor(def);
        }
        TypedValue tv = new TypedValue();
        a.getValue(index, tv);
        // An inline colour is used as it is; anything else is inflated as a resource.
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ComplexColor.fromColor(tv.data);
        }
        // getResourceId gives 0 when the value is not a resource reference, and that id is passed
        // on to inflate as it is.
        ComplexColor complexColor = ComplexColor.inflate(a.getResources(), a.getResourceId(index, 0), theme);
        if (complexColor != null) {
            return complexColor;
        }
        return ComplexColor.fromColor(def);
    }

    /**
     * Unlike getColorOrShaderAttr, this takes no default: a missing attribute gives null, and a
     * theme attribute that stayed unresolved throws UnsupportedOperationException.
     */
    public static ColorStateList getColorStateListAttr(TypedArray a, XmlPullParser p, Resources.Theme theme, String name, int index) {
        if (!hasAndroidAttr(p, name)) {
            return null;
        }
        TypedValue tv = new TypedValue();
        a.getValue(index, tv);
        // A theme reference the TypedArray could not resolve.
        if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index " + index + ": " + tv);
        } else if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return toColorStateList(tv);
        } else {
            return ColorStateListInflater.inflate(a.getResources(), a.getResourceId(index, 0), theme);
        }
    }

    /**
     * Wraps the raw colour int in value.data as a single-colour state list, so the caller must
     * already know the value is a colour type.
     */
    public static ColorStateList toColorStateList(TypedValue value) {
        return ColorStateList.valueOf(value.data);
    }

    public static String getStringAttr(TypedArray a, XmlPullParser p, String name, int index) {
        if (!hasAndroidAttr(p, name)) {
            return null;
        }
        return a.getString(index);
    }

    /**
     * Without a theme, obtainAttributes resolves only against resources, so ?attr references stay
     * unresolved; getColorStateListAttr then throws on them. With a theme, the default style
     * attribute and default style resource are both 0.
     */
    public static TypedArray obtainStyledAttrs(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
