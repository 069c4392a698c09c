/*
 * Displays a text view's content in upper case using the locale captured at construction, without
 * changing the underlying text; focus changes need no handling here.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformation implements TransformationMethod {


    private Locale locale;

    public AllCapsTransformation(Context context) {
        // Read once, so a later change of the device locale is not reflected by this instance.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence charSequence,View view) {
        return charSequence != null ? charSequence.toString().toUpperCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view,CharSequence charSequence,boolean b,int i,Rect rect) {

    }
}
