package com.minelix.apps.two.factor.authentication.Tokens;

public enum TokenType {
    HOTP, // counter-based
    TOTP // time based
}
