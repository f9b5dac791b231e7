/*
 * Holds only a private static int field set to 11, and has no methods.
 */
package com.up366.mobile.mine;

public class UserInfoFragment {

	private static int state = 11;

}
