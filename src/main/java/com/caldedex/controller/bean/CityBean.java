/*
 * City entry that adds a name and an integer id to SortModel and implements Serializable.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class CityBean extends SortModel implements Serializable {
	public String name;
	public int id;

}
