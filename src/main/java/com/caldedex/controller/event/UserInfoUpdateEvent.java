/*
 * An empty class with no fields or methods of its own.
 */
package com.caldedex.controller.event;

public class UserInfoUpdateEvent {
}
