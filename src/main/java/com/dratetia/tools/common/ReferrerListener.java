/*
 * Receives the trimmed, non-empty install referrer that NewReferrerReceiver reads.
 */
package com.dratetia.tools.common;

public abstract interface ReferrerListener
{
    public abstract void referrer(String ref);
}
