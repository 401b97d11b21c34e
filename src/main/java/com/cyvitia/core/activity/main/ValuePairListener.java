package com.cyvitia.core.activity.main;

/**
 * Declares one callback that receives a changed key and its new string value.
 */
public interface ValuePairListener {
	void onValuesChanged(String key, String value);
}
