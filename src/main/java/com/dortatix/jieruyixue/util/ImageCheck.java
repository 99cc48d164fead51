/*
 * Empty class with no fields or methods.
 */
package com.dortatix.jieruyixue.util;

public class ImageCheck {
}
