/*
 * Lets an implementer answer whether it may be dismissed now.
 */
package com.cyvitia.core.fragment;

public interface Checkable
{
	boolean canDismiss();
}
