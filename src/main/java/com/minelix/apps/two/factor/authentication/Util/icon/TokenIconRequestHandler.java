/*
 * Links an issuer to a bundled bitmap through URIs of its own scheme. createUriString stores the
 * encoded issuer as the URI's authority, and load, which Picasso calls for the URIs
 * canHandleRequest accepts, strips that authority down to lowercase letters and digits to name the
 * drawable.
 */
package com.minelix.apps.two.factor.authentication.Util.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.Locale;

/**
 * Serves a token's icon to Picasso: the imge_ drawable named after its issuer ("Google" gives
 * imge_google). A URI of an issuer without such a drawable fails to load.
 */
public class TokenIconRequestHandler extends RequestHandler {
    private static final String SCHEME = "tokenicon";
    private final Context context;

    public TokenIconRequestHandler(Context context) {
        this.context = context;
    }

    public static String createUriString(String issuer) {
        // A null issuer becomes empty, which load then turns into a lookup of imge_ alone.
        return SCHEME + "://" + Uri.encode(issuer == null ? "" : issuer);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String issuer = request.uri.getAuthority() == null ? "" : request.uri.getAuthority();
        // Locale.ROOT keeps the lowercasing the same whatever the device's language; "My Bank"
        // comes back decoded from the authority and gives imge_mybank.
        String name = "imge_" + issuer.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
        if (bitmap == null) {
            throw new IOException("No icon for " + issuer);
        }
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
