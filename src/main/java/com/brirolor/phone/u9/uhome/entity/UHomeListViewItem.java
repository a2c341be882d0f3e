/*
 * Declares an empty list-view item type with no fields or methods.
 */
package com.brirolor.phone.u9.uhome.entity;

public class UHomeListViewItem {
}
