/*
 * Post kinds, matched against JSON strings photo and text by constant name.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public enum Post$TYPE {
	@Expose
	@Since(1.0)
	photo,
	@Expose
	@Since(1.0)
	text
}
