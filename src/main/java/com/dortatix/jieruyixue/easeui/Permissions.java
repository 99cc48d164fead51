/*
 * Three-state result: granted, denied or not found, with no other data or behaviour.
 */
package com.dortatix.jieruyixue.easeui;

enum Permissions {
    GRANTED,

    DENIED,

    NOT_FOUND;
}
