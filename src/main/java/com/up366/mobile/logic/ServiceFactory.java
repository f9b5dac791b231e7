/*
 * Finds manager services by interface for the rest of the app, creating each one lazily and
 * caching it per factory. A request is answered first by the auth manager passed in, then by this
 * factory's cache, then by building the class listed in the static interface-to-implementation
 * table through its public constructor that takes a ServiceFactory. Implementations not derived
 * from BaseMgr are handed to ContextMgr instead and are not cached here. The table is static and
 * shared, while the cache belongs to each factory.
 */
package com.up366.mobile.logic;

import com.up366.mobile.common.download.CourseDownloadMgr;
import com.up366.mobile.common.download.DownloadMgr;
import com.up366.mobile.common.download.ICourseDownloadMgr;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.account.AccountMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.audio.AudioMgr;
import com.up366.mobile.logic.audio.BigAudioMgr;
import com.up366.mobile.logic.audio.IAudioMgr;
import com.up366.mobile.logic.audio.IBigAudioMgr;
import com.up366.mobile.logic.audio.IVideoMgr;
import com.up366.mobile.logic.audio.VideoMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.BuyMgr;
import com.up366.mobile.logic.buy.IBuyMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseMgr;
import com.up366.mobile.logic.http.storage.HttpStorageMgr;
import com.up366.mobile.logic.http.storage.IHttpStorageMgr;
import com.up366.mobile.logic.integral.IIntegralRuleMgr;
import com.up366.mobile.logic.integral.IntegralRuleMgr;
import com.up366.mobile.logic.joinclass.IJoinClassMgr;
import com.up366.mobile.logic.joinclass.JoinClassMgr;
import com.up366.mobile.logic.learnrecorder.ILearnRecoderMgr;
import com.up366.mobile.logic.learnrecorder.LearnRecorderMgr;
import com.up366.mobile.logic.message.IMessageMgr;
import com.up366.mobile.logic.message.MessageMgr;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.notbook.NotBookMgr;
import com.up366.mobile.logic.personalinfo.IPersonalMgr;
import com.up366.mobile.logic.personalinfo.PersonalMgr;
import com.up366.mobile.logic.push.IMessagePushMgr;
import com.up366.mobile.logic.push.MessagePushMgr;
import com.up366.mobile.logic.register.IRegisterMgr;
import com.up366.mobile.logic.register.RegisterMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.logic.storage.StorageMgr;
import com.up366.mobile.logic.versionupgrade.IVersionUpgradeMgr;
import com.up366.mobile.logic.versionupgrade.VersionUpgradeMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ServiceFactory {
    /**
     * Given at construction and never built here; it answers any request whose type it is an
     * instance of.
     */
    private final IAuthMgr authMgr;
    /**
     * Keyed by the requested interface, not the implementation class, so each interface gets one
     * instance per factory.
     */
    private final HashMap<Class<?>, BaseMgr> serviceMap = new HashMap<Class<?>, BaseMgr>();

    public ServiceFactory(IAuthMgr authMgr) {
        this.authMgr = authMgr;
    }

    /**
     * The whole lookup is synchronized, so two threads asking for the same interface cannot both
     * construct it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> clazz) {
        {
            // isInstance also matches supertypes, so asking for IAuthMgr or any type it implements
            // returns the auth manager.
            if (clazz.isInstance(authMgr)) {
                return clazz.cast(authMgr);
            }
        }

        BaseMgr mgr = serviceMap.get(clazz);
        // isInstance is false for null, so a cache miss falls through to creation.
        if (clazz.isInstance(mgr)) {
            return clazz.cast(mgr);
        }

        // A cached entry that is not of the requested type yields null rather than a new instance.
        if (mgr != null) {
            Logger.error("");
            return null;
        }

        try {
            Class<?> cls = serviceImpMap.get(clazz);
            // The ui generation's managers (account, version upgrade, message push) extend its own
            // BaseMgr and take its MgrFactory, so its locator builds them.
            if (cls != BaseMgr.class && !BaseMgr.class.isAssignableFrom(cls)) {
                return ContextMgr.getService(clazz);
            }
            // getConstructor finds only a public constructor whose single parameter is a
            // ServiceFactory; without one it throws NoSuchMethodException and the request gets
            // null.
            Constructor<?> ctor = cls.getConstructor(ServiceFactory.class);
            // The lock is held while the constructor runs. Because it is reentrant, a constructor
            // may call getService on this factory, but two constructors that request each other
            // would recurse, since neither is cached until its constructor returns.
            mgr = (BaseMgr) ctor.newInstance(this);
            serviceMap.put(clazz, mgr);
            return (T) mgr;

        } catch (InstantiationException e) {
            Logger.error(e);
        } catch (IllegalAccessException e) {
            Logger.error(e);
        } catch (NoSuchMethodException e) {
            Logger.error(e);
        } catch (InvocationTargetException e) {
            // Wraps any exception thrown inside the manager's constructor.
            Logger.error(e);
        }

        Logger.error("unknown reason to here, will return null implementation for " + clazz);

        return null;
    }

    // Maps each service interface to its implementation class
    private static final HashMap<Class<?>, Class<?>> serviceImpMap = new HashMap<Class<?>, Class<?>>();

    static {
        // Filled once when the class is initialized; adding a service means adding its interface
        // and implementation here.
        serviceImpMap.put(IVersionUpgradeMgr.class, VersionUpgradeMgr.class);
        serviceImpMap.put(IStorageMgr.class, StorageMgr.class);
        serviceImpMap.put(IMessageMgr.class, MessageMgr.class);
        serviceImpMap.put(IHttpStorageMgr.class, HttpStorageMgr.class);
        serviceImpMap.put(INotBookMgr.class, NotBookMgr.class);
        serviceImpMap.put(IAudioMgr.class, AudioMgr.class);
        serviceImpMap.put(IBigAudioMgr.class, BigAudioMgr.class);
        serviceImpMap.put(IVideoMgr.class, VideoMgr.class);
        serviceImpMap.put(IDownloadMgr.class, DownloadMgr.class);
        serviceImpMap.put(IRegisterMgr.class, RegisterMgr.class);
        serviceImpMap.put(IIntegralRuleMgr.class, IntegralRuleMgr.class);
        serviceImpMap.put(IPersonalMgr.class, PersonalMgr.class);
        serviceImpMap.put(ILearnRecoderMgr.class, LearnRecorderMgr.class);
        serviceImpMap.put(IAccountMgr.class, AccountMgr.class);
        serviceImpMap.put(IJoinClassMgr.class, JoinClassMgr.class);
        serviceImpMap.put(IVCourseMgr.class, VCourseMgr.class);
        serviceImpMap.put(ICourseDownloadMgr.class, CourseDownloadMgr.class);
        serviceImpMap.put(IBuyMgr.class, BuyMgr.class);
        serviceImpMap.put(IMessagePushMgr.class, MessagePushMgr.class);
    }
}
