/*
 * Empty class with no fields, methods or constructors declared.
 */
package com.belvebex.modelclass;

public class DataBindingTriggerClass {

}
