/*
 * Masks text in a TextView by returning a view of the source in which every character reads as
 * '*', while the length follows the source.
 */
package com.minelix.apps.two.factor.authentication.Util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a secret as '*'.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    /**
     * Holds a reference to the source, so edits to an editable source change the masked length
     * right away.
     */
    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            // The length comes from the source, so a 6-character secret shows as six asterisks and
            // cursor positions match the real text.
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
