/*
 * Tracks a streak of up to three consecutive daily logins per student in three preference slots
 * that hold midnight timestamps. Each authed call fills the next empty slot with today when the
 * streak continues, logging a login rule, or restarts the streak otherwise. A call does nothing if
 * today is already recorded. When all three slots are full and none is today, the streak restarts
 * and a three-login rule is also logged.
 */
package com.up366.mobile.logic.integral;

import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用于SharedPreferences数据存储---连续登陆
 */
public class LoginPreference
{
	private final static String INTEGRAL_LOGIN_SECTION = "integral_login_section_";

	/**
	 * These keys are replaced with per-student keys before any read or write.
	 */
	private static String FIRST = "FIRST";
	
	private static String SECOND = "SECOND";

	private static String THIRD = "THIRD";

	/**
	 * One day in seconds, the expected gap between the midnight timestamps of consecutive days.
	 */
	private final static long TIMEDIFF = 60 * 60 * 24;
	
	private final static long V_NULL = 0;


	private final static LoginPreference loginPreference = new LoginPreference();
	
	private static Map<String,Long> dateMap = new LinkedHashMap<>();

	private LoginPreference()
	{}

	public static LoginPreference getInstance()
	{
		return loginPreference;
	}

	public void statisticLoginIntergral()
	{
		IAuthMgr authMgr = ServiceMgr.getService(IAuthMgr.class);
		if(authMgr.getAuthInfo().isAuthed())
		{
			String stuID = "" + authMgr.getStudentInfo().getStudentId();
			// Rebuilds the keys only when the student changes, so each account reads its own
			// slots.
			if(!FIRST.equals(INTEGRAL_LOGIN_SECTION + stuID + "_FIRST"))
			{
				FIRST = INTEGRAL_LOGIN_SECTION + stuID + "_FIRST";
				SECOND = INTEGRAL_LOGIN_SECTION + stuID + "_SECOND";
				THIRD = INTEGRAL_LOGIN_SECTION + stuID + "_THIRD";
			}
			saveLoginIntegral(TimeUtils.getToday0DotInSeconds());
		}
	}

	/**
	 * 将各个日期存入sharedPreferences中、并添加积分日志
	 */
	private void saveLoginIntegral(long date)
	{
		getPreferenceAndInitMap();
		// Short-circuit order matters: a slot that is empty or equals today ends the chain, so at
		// most one slot is filled per call.
		if(!checkOrPutMap(FIRST,date) && !checkOrPutMap(SECOND,date) && !checkOrPutMap(THIRD,date))
		{
			clearOldData();
			checkOrPutMap(FIRST,date);
			String ruleId = IntegralRule.RULE_THREE_LOGIN;
			ServiceMgr.getService(IIntegralRuleMgr.class).saveIntegralLog(ruleId);
		}
	}

	/**
	 * 从sharedPreferences中获取value并初始化map
	 */
	private void getPreferenceAndInitMap()
	{
		dateMap.put(FIRST,PreferenceUtils.getLong(FIRST,V_NULL));
		dateMap.put(SECOND,PreferenceUtils.getLong(SECOND,V_NULL));
		dateMap.put(THIRD,PreferenceUtils.getLong(THIRD,V_NULL));
	}

	private void mapToPrefrecences()
	{
		PreferenceUtils.putLong(FIRST,dateMap.get(FIRST));
		PreferenceUtils.putLong(SECOND,dateMap.get(SECOND));
		PreferenceUtils.putLong(THIRD,dateMap.get(THIRD));
	}

	/**
	 * 检查map中Key对应的日期：为空时记录该日期并返回true，否则返回该日期是否与date相同。
	 */
	private boolean checkOrPutMap(String Key, Long date)
	{
		Long value = dateMap.get(Key);
		// An empty slot takes today. For example, with FIRST at D and today at D+86400, SECOND is
		// filled; with today at D+172800, all slots are cleared and today goes into FIRST.
		if(V_NULL == value)
		{
			if(!isContinuousLogin(Key,date))
			{
				clearOldData();
				Key = FIRST;
			}
			dateMap.put(Key,date);
			mapToPrefrecences();
			ServiceMgr.getService(IIntegralRuleMgr.class).saveIntegralLog(IntegralRule.RULE_LOGIN);
			return true;
		}
		return value.equals(date);
	}

	private void clearOldData()
	{
		dateMap.put(FIRST,V_NULL);
		dateMap.put(SECOND,V_NULL);
		dateMap.put(THIRD,V_NULL);
		mapToPrefrecences();
	}

	/**
	 * 判断是否为连续登陆
	 */
	private boolean isContinuousLogin(String Key, Long date)
	{
		// Reference comparison matches because callers pass the FIRST, SECOND or THIRD field
		// itself.
		if(Key == FIRST)
			return true;
		else if(Key == SECOND) {
			return date - dateMap.get(FIRST) == TIMEDIFF ? true : false;
		}
		else if(Key == THIRD) {
			return date - dateMap.get(SECOND) == TIMEDIFF ? true : false;
		}
		else
			return false;
	}
}
