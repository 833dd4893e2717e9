/*
 * Single click callback that passes the clicked view, its position and a string id.
 */
package com.minelix.apps.two.factor.authentication.OnClickInterfaceListener;

import android.view.View;

public interface OnItemOneClickListener {

    void OnClick(View view, int position, String id);
}
