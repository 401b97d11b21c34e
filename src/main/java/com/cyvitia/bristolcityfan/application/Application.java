/*
 * Application subclass that runs the base setup first, then registers the sports activity mapping.
 */
package com.cyvitia.bristolcityfan.application;

public class Application extends com.cyvitia.core.application.Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        new SportsActivityFactory(this);
    }
}
