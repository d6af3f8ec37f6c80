/*
 * Empty class with no fields or methods.
 */
package com.belvebex.modelclass.frank;

public class HeartBeat {
}
