/*
 * Declares an empty placeholder class with no fields or methods.
 */
package com.evdanix.ssx.app_main.holder;

public class EmptyAppMainHolder {
}
