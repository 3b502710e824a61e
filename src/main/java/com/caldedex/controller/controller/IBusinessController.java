/*
 * Declares no methods, so implementing it adds only a type marker.
 */
package com.caldedex.controller.controller;

public interface IBusinessController {

}
