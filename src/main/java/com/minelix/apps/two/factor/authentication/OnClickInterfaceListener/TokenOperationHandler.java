/*
 * Single callback asking the implementer to reveal or hide the hidden items, as the flag says.
 */
package com.minelix.apps.two.factor.authentication.OnClickInterfaceListener;

public interface TokenOperationHandler {
    void onToggleHiddenItemsRequested(Boolean revealHidden);
}
