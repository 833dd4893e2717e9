package com.minelix.apps.two.factor.authentication.UIScreen;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.Context;

import com.minelix.apps.two.factor.authentication.DatabaseHelper.TokenProvider;
import com.minelix.apps.two.factor.authentication.Tokens.Token;

/** Stores tokens through the provider, as the home list's own code does. */
final class TokenFixtures {

    static Token put(Context app, String uri, int sortOrder) throws Exception {
        // A device creates the TokenProvider (which registers Token with cupboard) at start.
        app.getContentResolver().acquireContentProviderClient(TokenProvider.TOKEN_URI).close();
        Token token = new Token(uri);
        token.setSortOrder(sortOrder);
        cupboard().withContext(app).put(TokenProvider.TOKEN_URI, token);
        return token;
    }

    private TokenFixtures() {
    }
}
