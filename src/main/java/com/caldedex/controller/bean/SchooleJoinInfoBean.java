/*
 * Declares no members, so its instances carry no data.
 */
package com.caldedex.controller.bean;

public class SchooleJoinInfoBean {
}
