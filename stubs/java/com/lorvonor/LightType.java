// Stand-in for the guide overlay library (not served): only the members this app calls.
package com.lorvonor;

/**
 * Shape of the hole the overlay leaves around its target.
 */
public enum LightType {
    Circle, Oval
}
