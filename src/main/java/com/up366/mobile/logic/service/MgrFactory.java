/*
 * Builds and caches the feature managers for one student. A static table maps each manager
 * interface to its implementation class. getService returns the auth manager when it matches, else
 * a cached instance, else it reflectively builds the mapped class through its MgrFactory
 * constructor, caches it and returns it. Every manager built here reaches this student's DbUtils
 * through BaseMgr, and synchronization keeps two threads from building the same manager twice.
 */
package com.up366.mobile.logic.service;

import com.lidroid.xutils.DbUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.db.dao.DbConfig;
import com.up366.mobile.logic.account.AccountMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.account.buy.BuyMgr;
import com.up366.mobile.logic.account.buy.IBuyMgr;
import com.up366.mobile.logic.flipbook.common.FlipbookMgr;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.common.exercise.AudioMgr;
import com.up366.mobile.logic.flipbook.common.exercise.BigAudioMgr;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioMgr;
import com.up366.mobile.logic.flipbook.common.exercise.IBigAudioMgr;
import com.up366.mobile.logic.flipbook.speech.ISpeechMgr;
import com.up366.mobile.logic.flipbook.speech.SpeechMgr;
import com.up366.mobile.logic.flipbook.speech.audio.ISpeechAudioMgr;
import com.up366.mobile.logic.flipbook.speech.audio.SpeechAudioMgr;
import com.up366.mobile.logic.flipbook.speech.record.ISpeechRecordMgr;
import com.up366.mobile.logic.flipbook.speech.record.SpeechRecordMgr;
import com.up366.mobile.logic.flipbook.speech.video.ISpeechMulitVideoMgr;
import com.up366.mobile.logic.flipbook.speech.video.SpeechMulitVideoMgr;
import com.up366.mobile.logic.log.ILogMgr;
import com.up366.mobile.logic.log.LogMgr;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.mine.interal.IntegralRuleMgr;
import com.up366.mobile.logic.mine.joinclass.IJoinClassMgr;
import com.up366.mobile.logic.mine.joinclass.JoinClassMgr;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.mine.messages.MessageMgr;
import com.up366.mobile.logic.mine.personalinfo.IPersonalMgr;
import com.up366.mobile.logic.mine.personalinfo.PersonalMgr;
import com.up366.mobile.logic.mine.register.IRegisterMgr;
import com.up366.mobile.logic.mine.register.RegisterMgr;
import com.up366.mobile.logic.push.IMessagePushMgr;
import com.up366.mobile.logic.push.MessagePushMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.VCourseMgr;
import com.up366.mobile.logic.vcourse.video.IVideoMgr;
import com.up366.mobile.logic.vcourse.video.VideoMgr;
import com.up366.mobile.logic.versionupgrade.IVersionUpgradeMgr;
import com.up366.mobile.logic.versionupgrade.VersionUpgradeMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class MgrFactory {
    /**
     * Shared by all factories; getService can only build a manager whose interface is a key here,
     * so a new manager needs an entry in the static block below.
     */
    private static final HashMap<Class<?>, Class<?>> serviceImpMap = new HashMap<Class<?>, Class<?>>();

    static {
        // 程序更新
        serviceImpMap.put(IVersionUpgradeMgr.class, VersionUpgradeMgr.class);
        
        // 填充Service接口映射实现表
        serviceImpMap.put(IFlipbookMgr.class, FlipbookMgr.class);
        serviceImpMap.put(IAudioMgr.class, AudioMgr.class);
        serviceImpMap.put(IBigAudioMgr.class, BigAudioMgr.class);
        serviceImpMap.put(IVideoMgr.class, VideoMgr.class);
        serviceImpMap.put(IBuyMgr.class, BuyMgr.class);
        serviceImpMap.put(IRegisterMgr.class, RegisterMgr.class);
        serviceImpMap.put(IJoinClassMgr.class, JoinClassMgr.class);
        serviceImpMap.put(IAccountMgr.class, AccountMgr.class);
        serviceImpMap.put(IPersonalMgr.class, PersonalMgr.class);
        serviceImpMap.put(IIntegralRuleMgr.class, IntegralRuleMgr.class);
        serviceImpMap.put(IMessageMgr.class, MessageMgr.class);
        serviceImpMap.put(IMessagePushMgr.class,MessagePushMgr.class);
        serviceImpMap.put(IVCourseMgr.class,VCourseMgr.class);
        serviceImpMap.put(ILogMgr.class, LogMgr.class);
        serviceImpMap.put(ISpeechAudioMgr.class, SpeechAudioMgr.class);
        serviceImpMap.put(ISpeechRecordMgr.class, SpeechRecordMgr.class);
        serviceImpMap.put(ISpeechMulitVideoMgr.class, SpeechMulitVideoMgr.class);
        serviceImpMap.put(ISpeechMgr.class, SpeechMgr.class);
    }

    /**
     * Keyed by the requested interface, so one factory builds each manager at most once.
     */
    private final HashMap<Class<?>, BaseMgr> serviceMap = new HashMap<Class<?>, BaseMgr>();
    private final IAuthMgr authMgr;
    private DbUtils dbUtils = null;

    public MgrFactory(IAuthMgr authMgr) {
        this.authMgr = authMgr;
        if(authMgr!=null){
            // Opens this student's database, passing the id as a string, for example 42 as "42";
            // with a null authMgr this is skipped and dbUtils stays null.
            dbUtils = DbConfig.getDbUtilsByStuId(String.valueOf(authMgr.getStudentInfo().getStudentId()));
            // Enables xUtils transactions on this student's DbUtils.
            dbUtils.configAllowTransaction(true);
        }
    }

    public synchronized <T> T getService(Class<T> clazz) {
        // 包含用户信息，直接返回
        if (clazz.isInstance(authMgr))
            return (T) authMgr;

        BaseMgr service = serviceMap.get(clazz);
        // A cache hit returns the same instance on every call for this interface.
        if (clazz.isInstance(service))
            return (T) service;

        // An entry exists but does not implement the requested type; the method logs an error and
        // returns null instead of building a second instance.
        if (service != null) {
            Logger.error("service != null");
            return null;
        }
        // 通过接口找到实现的类
        try {

            Class<?> impClass = serviceImpMap.get(clazz);
            // Rejects interfaces with no table entry and implementations outside the BaseMgr
            // hierarchy, because the cache and the cast below hold BaseMgr.
            if(impClass == null || (impClass!=BaseMgr.class && !BaseMgr.class.isAssignableFrom(impClass))){
                Logger.error(impClass + " is NOT extended from BaseMgr");
                return null;
            }
            //所有实现的类必须要带有一个传递MgrFactory对象的构造函数
            Constructor<?> construcotr = impClass.getConstructor(MgrFactory.class);
            // Passing this makes the new manager read its DbUtils from this factory, which means
            // this student's database.
            service = (BaseMgr) construcotr.newInstance(this);

            // 放入Map缓存，下次直接返回
            serviceMap.put(clazz, service);
            return (T)service;

        } catch (InstantiationException ex) {
            Logger.error(ex);
        } catch (IllegalAccessException ex) {
            Logger.error(ex);
        } catch (NoSuchMethodException ex) {
            Logger.error(ex);
        } catch (InvocationTargetException ex) {
            Logger.error(ex);
        }
        // Reached only after one of the reflective exceptions above, each of which has already
        // been logged.
        Logger.error("unknown reason to here, will return null implementation for " + clazz);
        return null;

    }

    public DbUtils getDbUtils(){
        // Null when the factory was built with a null authMgr.
        return this.dbUtils;
    }

}
