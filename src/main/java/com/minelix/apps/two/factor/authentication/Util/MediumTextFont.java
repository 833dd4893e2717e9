/*
 * A TextView that loads the PublicSans-Medium.otf asset and sets it as its typeface when inflated
 * from XML with attributes. When created in code with only a Context, it keeps the default
 * typeface. All three constructors go through init, passing the attribute set or null.
 */
package com.minelix.apps.two.factor.authentication.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.minelix.apps.two.factor.authentication.R;

public class MediumTextFont extends AppCompatTextView {
    public MediumTextFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);

    }

    public MediumTextFont(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MediumTextFont(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // The font is read from assets on each construction, and createFromAsset throws if the
            // asset is absent.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "PublicSans-Medium.otf");
            setTypeface(tf);
            // Returns the styled-attribute array to the framework once it is no longer needed.
            a.recycle();
        }
    }
}
