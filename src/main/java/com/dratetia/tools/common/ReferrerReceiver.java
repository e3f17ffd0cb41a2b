/*
 * Declares an empty public class with no fields or methods.
 */
package com.dratetia.tools.common;

public class ReferrerReceiver
{
}
