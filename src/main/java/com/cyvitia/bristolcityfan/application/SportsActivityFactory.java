/*
 * Registers the sports main activity for the main activity tag in the shared activity factory when
 * the application is created.
 */
package com.cyvitia.bristolcityfan.application;

import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.activity.ActivityFactory$CLASS_TAG;
import com.cyvitia.core.activity.main.SportsMainActivity;

/**
 * Maps the main activity tag to the sports main activity.
 */
final class SportsActivityFactory extends ActivityFactory
{
    final Application app;

    SportsActivityFactory(Application app)
    {
        super();
        this.app = app;
        classMap.put(ActivityFactory$CLASS_TAG.ActivityMain, SportsMainActivity.class);
    }
}
