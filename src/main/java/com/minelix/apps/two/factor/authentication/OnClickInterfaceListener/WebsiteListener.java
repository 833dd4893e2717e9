/*
 * Three no-argument callbacks that an implementer receives for updating, adding or showing details
 * of a website.
 */
package com.minelix.apps.two.factor.authentication.OnClickInterfaceListener;

public interface WebsiteListener {

    //Website Interface
    void onUpdateWebsite();

    void onNewWebsite();

    void onWebsiteDetails();

}
