// Stand-in for the Fabric SDK (not on Maven Central): the base type of the kits handed to
// Fabric.with. Plain stand-in: nothing is reported anywhere.
package io.fabric.sdk.android;

public abstract class Kit {
}
