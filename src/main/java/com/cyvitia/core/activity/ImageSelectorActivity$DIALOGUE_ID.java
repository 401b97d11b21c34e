/*
 * Identifies the dialogs that ImageSelectorActivity shows; the id is passed back through its
 * dialog callbacks.
 */
package com.cyvitia.core.activity;

enum ImageSelectorActivity$DIALOGUE_ID {
    NoImages;
}
