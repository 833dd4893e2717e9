package com.minelix.apps.two.factor.authentication.OnClickInterfaceListener;

public interface onSomeEventListener {
    /**
     * 0 when the token list is empty, 1 when it has tokens.
     */
    void onTokenListStateChanged(int tokenListState);
}
