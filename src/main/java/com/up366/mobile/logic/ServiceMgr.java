package com.up366.mobile.logic;

import com.up366.mobile.Up366Application;
import com.up366.mobile.logic.auth.AuthMgr;
import com.up366.mobile.logic.auth.IAuthMgr;

import java.util.HashMap;

/**
 * Process-wide locator of the managers: the auth manager itself, and one ServiceFactory per
 * logged-in student, so the managers (and their storage) follow the student.
 */
public class ServiceMgr {
	private static final Object locker = new Object();
	private static IAuthMgr authMgr;
	private static final HashMap<Integer, ServiceFactory> factories = new HashMap<Integer, ServiceFactory>();

	public static <T> T getService(Class<T> clazz) {
		synchronized (locker) {
			if (authMgr == null) {
				authMgr = new AuthMgr(Up366Application.getGlobalContext());
			}
			if (clazz.isInstance(authMgr)) {
				return clazz.cast(authMgr);
			}
			int studentId = authMgr.getStudentInfo().getStudentId();
			ServiceFactory factory = factories.get(studentId);
			if (factory == null) {
				factory = new ServiceFactory(authMgr);
				factories.put(studentId, factory);
			}
			return factory.getService(clazz);
		}
	}
}
