// Stand-in for the Fabric SDK's IdManager: built by the app's Fabric set-up and handed to Fabric.
// No device or install ids are collected, so it keeps nothing.
package io.fabric.sdk.android.services.common;

import android.content.Context;

import java.util.Collection;

public class IdManager {

	public IdManager(Context context, String appIdentifier, String installIdentifier, Collection<?> kits) {
	}
}
