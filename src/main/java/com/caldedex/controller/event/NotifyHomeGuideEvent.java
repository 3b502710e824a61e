/*
 * Carries no data; receivers can match on the class type only.
 */
package com.caldedex.controller.event;

public class NotifyHomeGuideEvent {
}
