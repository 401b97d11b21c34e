// Stand-in for the Fabric SDK's Kit (obfuscated as io.fabric.sdk.android.l): the base type of the
// kits the app hands to Fabric. Fabric is not rebuilt; a kit here carries no behaviour of its own.
package io.fabric.sdk.android;

public abstract class l {
}
