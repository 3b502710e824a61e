/*
 * Holds a single public sortLetters string.
 */
package com.caldedex.controller.bean;

public class SortModel {
    public String sortLetters;

}
