package com.minelix.apps.two.factor.authentication;

import com.squareup.picasso.Picasso;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates the Application again for every test in one JVM, while Picasso keeps its
 * singleton in a static field: AppController.onCreate's setSingletonInstance would throw from the
 * second test on. Each start replaces it instead, as a new process would.
 */
@Implements(Picasso.class)
public class ShadowPicasso {

    @Implementation
    public static void setSingletonInstance(Picasso picasso) {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", picasso);
    }
}
