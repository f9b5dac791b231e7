package com.up366.mobile.common.event;

/**
 * Posted after the saved account has logged in again.
 */
public class AutoLoginSuccess {
}
