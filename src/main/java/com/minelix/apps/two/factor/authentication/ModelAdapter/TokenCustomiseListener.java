/*
 * Callback contract for requests to publish, secure or remove a single token row.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import com.minelix.apps.two.factor.authentication.Tokens.Token;

public interface TokenCustomiseListener {
    void onTokenPublishedRequested(Token row);

    void onTokenSecureRequested(Token row);

    void onTokenRemoveRequested(Token row);
}
