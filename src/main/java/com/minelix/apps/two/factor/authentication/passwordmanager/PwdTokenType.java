package com.minelix.apps.two.factor.authentication.passwordmanager;

public enum PwdTokenType {
    HOTP, /** counter-based */
    TOTP /** time based */
}
