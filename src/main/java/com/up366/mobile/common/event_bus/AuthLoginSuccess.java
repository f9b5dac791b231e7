/*
 * Field-less event signalling a successful login; its type alone carries the meaning.
 */
package com.up366.mobile.common.event_bus;

public class AuthLoginSuccess {
}
