/*
 * Immutable event that carries a URI and an id; the one-argument constructor sets the id to -1.
 */
package com.minelix.apps.two.factor.authentication.Events;

public class TokenEvent {
    public final String uri;
    public final long id;

    public TokenEvent(String uri) {
        this.uri = uri;
        this.id = -1;
    }

    public TokenEvent(String uri, long id) {
        this.uri = uri;
        this.id = id;
    }
}
