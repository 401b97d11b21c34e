/*
 * Lists the three states of the Environment's server-settings setup.
 */
package com.cyvitia.core.application;

public enum Environment$INITIALISATION_STATE {
    NOT_INITIALISED,
    INITIALISED,
    INITIALISATION_FAILED
}
