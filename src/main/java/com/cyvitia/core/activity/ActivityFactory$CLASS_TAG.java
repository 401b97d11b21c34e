/*
 * Keys that ActivityFactory uses to look up which activity class to open.
 */
package com.cyvitia.core.activity;

public enum ActivityFactory$CLASS_TAG {
    ActivityMain, 
    ActivityStart;
}
