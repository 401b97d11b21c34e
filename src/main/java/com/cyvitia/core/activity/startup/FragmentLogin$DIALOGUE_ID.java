/*
 * Identifies this package's login dialogs; ErrorParameters marks the missing-credentials warning.
 */
package com.cyvitia.core.activity.startup;

enum FragmentLogin$DIALOGUE_ID {
ErrorParameters
}
