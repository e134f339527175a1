/*
 * Declares an empty class with no fields, methods or state.
 */
package com.zenlavex.homemate.bo.misc;

public class PlaceholderBo {
}
