/*
 * Orders room members presenter first, then assistants, then everyone else, and sorts names within
 * the last two groups by Chinese-locale collation.
 */
package com.up366.live.utils;

import com.up366.live.UserWrpper;
import com.up366.live.options.Role;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UserNameComparator implements Comparator<UserWrpper>
{
	 /**
	  * Collator compares strings by the China locale's rules rather than by raw char codes.
	  */
	 Comparator cmp = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(UserWrpper o1, UserWrpper o2) {
		if(o1.getRole()==Role.ROLE_PRESENTER.getId()){
			return -1;
		}else if (o2.getRole()==Role.ROLE_PRESENTER.getId()) {
			return 1;
		}else if (o1.getRole()==Role.ROLE_ASSISTANT.getId() && o2.getRole()==Role.ROLE_ASSISTANT.getId()) {
			// The collator result is reduced to 1, 0 or -1, and names the collator rates as equal
			// return 0.
			if (cmp.compare(o1.getUserNickname(), o2.getUserNickname()) > 0) {
				return 1;
			}else if (cmp.compare(o1.getUserNickname(), o2.getUserNickname()) >= 0) {
				return 0;
			}
			return -1;
		}else if (o1.getRole()==Role.ROLE_ASSISTANT.getId()) {
			return -1;
		}else if(o2.getRole()==Role.ROLE_ASSISTANT.getId()){
			return 1;
		}else {
			if (cmp.compare(o1.getUserNickname(), o2.getUserNickname()) > 0) {
				return 1;
			}else if (cmp.compare(o1.getUserNickname(), o2.getUserNickname()) >= 0) {
				return 0;
			}
			return -1;
		}
		
	}
}
