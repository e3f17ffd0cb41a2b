/*
 * Empty public class; it declares no fields, constructors or methods.
 */
package com.dratetia.tools.view;

public class Sample {
}
