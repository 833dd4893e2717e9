package com.minelix.apps.two.factor.authentication.Tokens;

/**
 * Thrown by Token(String) for a string that is not a usable otpauth URI.
 */
public class MalformedTokenException extends Exception {
    public MalformedTokenException(String message) {
        super(message);
    }
}
