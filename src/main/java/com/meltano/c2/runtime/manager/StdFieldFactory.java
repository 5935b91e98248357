/*
 * Declares an empty class with no fields or methods.
 */
package com.meltano.c2.runtime.manager;

public class StdFieldFactory {
}
