package com.minelix.apps.two.factor.authentication.OnClickInterfaceListener;

public interface onSomeEventListener {
    /**
     * Single int payload whose meaning is defined by each caller.
     */
    void someEvent(int s);
}
