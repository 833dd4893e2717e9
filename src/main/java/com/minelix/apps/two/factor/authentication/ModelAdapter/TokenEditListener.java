/*
 * Callback contract that a token row uses to hand actions back to its owner: copy, next HOTP code,
 * delete confirmation, sharing and visibility.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.content.Context;

import com.minelix.apps.two.factor.authentication.Tokens.Token;

public interface TokenEditListener {
    void copyTokenToClipboard(Token row, int position );

    void onSendNewHOTP(Token row);

    void sureDelete(Context context, Token row, int position );

    void share(Context context, Token row, int position);

    void setInvisibleState(Token row, int position, boolean invisibleState);
}
