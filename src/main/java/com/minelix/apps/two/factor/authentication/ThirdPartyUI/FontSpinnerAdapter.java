/*
 * Spinner adapter that fills its items from a string-array resource whose id is passed in, and
 * lays each item out with item_spinner. The closed view and the dropdown rows both get their
 * typeface from FontUtil, but only the closed view is recoloured white.
 */
package com.minelix.apps.two.factor.authentication.ThirdPartyUI;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.Util.FontUtil;

public class FontSpinnerAdapter extends ArrayAdapter<String> {
    public FontSpinnerAdapter(Context context, int id) {
        // The array is read once here; getStringArray throws if the id names no string-array
        // resource.
        super(context, R.layout.item_spinner, context.getResources().getStringArray(id));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while item_spinner's root is a TextView; otherwise the base adapter
        // throws first.
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTextColor(getContext().getResources().getColor(R.color.white));
        FontUtil.setTypeface(v);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        FontUtil.setTypeface(v);
        return v;
    }
}
