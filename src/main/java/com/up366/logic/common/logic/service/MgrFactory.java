/*
 * Builds and caches the manager objects for one user and gives them that user's DbUtils.
 * getService maps a requested interface to its implementation class through the static
 * serviceImpMap and constructs that class by reflection, with this factory as its only argument.
 * It then keeps the instance in serviceMap, so later requests for the same interface get the same
 * object. A request the auth manager satisfies is answered with the auth manager itself. Each
 * BaseMgr constructor reads getDbUtils, so the DbUtils must be opened in this constructor before
 * any manager is built.
 */
package com.up366.logic.common.logic.service;

import com.lidroid.xutils.DbUtils;
import com.up366.common.log.Logger;
import com.up366.logic.common.logic.dao.DbConfig;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.log.LogMgr;
import com.up366.logic.course.logic.course.CourseMgr;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.course.logic.detail.active.ActivityMgr;
import com.up366.logic.course.logic.detail.active.IActivityMgr;
import com.up366.logic.course.logic.detail.attachment.AttachmentAudioMgr;
import com.up366.logic.course.logic.detail.attachment.IAttachmentAudioMgr;
import com.up366.logic.course.logic.detail.attachment.video.AttachmentVideoMgr;
import com.up366.logic.course.logic.detail.attachment.video.IAttachmentVideoMgr;
import com.up366.logic.course.logic.detail.book.CourseBookMgr;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.course.logic.detail.count.CountMgr;
import com.up366.logic.course.logic.detail.count.ICountMgr;
import com.up366.logic.course.logic.detail.homework.CourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.ExerciseMgr;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.IExerciseMgr;
import com.up366.logic.course.logic.detail.live.CourseLiveMgr;
import com.up366.logic.course.logic.detail.live.ICourseLiveMgr;
import com.up366.logic.course.logic.detail.note.INoteMgr;
import com.up366.logic.course.logic.detail.note.NoteMgr;
import com.up366.logic.course.logic.detail.question.CourseQuestionMgr;
import com.up366.logic.course.logic.detail.question.ICourseQuestionMgr;
import com.up366.logic.course.logic.detail.similarquestion.CourseSimilarQueMgr;
import com.up366.logic.course.logic.detail.similarquestion.ICourseSimilarQueMgr;
import com.up366.logic.errorque.logic.ErrorQueMgr;
import com.up366.logic.errorque.logic.IErrorQueMgr;
import com.up366.logic.flipbook.logic.gjsbook.GJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.booklog.BookLogMgr;
import com.up366.logic.flipbook.logic.gjsbook.booklog.IBookLogMgr;
import com.up366.logic.flipbook.logic.listenbook.FlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.IFlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.AudioMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.BigAudioMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.IAudioMgr;
import com.up366.logic.flipbook.logic.listenbook.exercise.IBigAudioMgr;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.SpeechMgr;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.flipbook.logic.speech.audio.SpeechAudioMgr;
import com.up366.logic.flipbook.logic.speech.video.ISpeechMulitVideoMgr;
import com.up366.logic.flipbook.logic.speech.video.SpeechMulitVideoMgr;
import com.up366.logic.flipbook.logic.video.IVideoMgr;
import com.up366.logic.flipbook.logic.video.VideoMgr;
import com.up366.logic.homework.logic.audio.HWAudioMgr;
import com.up366.logic.homework.logic.audio.IHWAudioMgr;
import com.up366.logic.homework.logic.video.HWVideoMgr;
import com.up366.logic.homework.logic.video.IHWVideoMgr;
import com.up366.logic.homework.logic.video.IOnlineVideoMgr;
import com.up366.logic.homework.logic.video.OnlineVideoMgr;
import com.up366.logic.live.ILiveRoomMgr;
import com.up366.logic.live.LiveRoomMgr;
import com.up366.logic.market.logic.IMarketMgr;
import com.up366.logic.market.logic.MarketMgr;
import com.up366.logic.mine.logic.account.AccountMgr;
import com.up366.logic.mine.logic.account.IAccountMgr;
import com.up366.logic.mine.logic.account.buy.BuyMgr;
import com.up366.logic.mine.logic.account.buy.IBuyMgr;
import com.up366.logic.mine.logic.alertuserinfo.AlertInfoMgr;
import com.up366.logic.mine.logic.alertuserinfo.IAlertInfoMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.clsManager.ClsManagerMgr;
import com.up366.logic.mine.logic.clsManager.IclsManagerMgr;
import com.up366.logic.mine.logic.feedback.FeedBackMgr;
import com.up366.logic.mine.logic.feedback.IFeedBackMgr;
import com.up366.logic.mine.logic.joinclass.IJoinClassMgr;
import com.up366.logic.mine.logic.joinclass.JoinClassMgr;
import com.up366.logic.mine.logic.messages.IMessageMgr;
import com.up366.logic.mine.logic.messages.MessageMgr;
import com.up366.logic.mine.logic.personalinfo.IPersonalMgr;
import com.up366.logic.mine.logic.personalinfo.PersonalMgr;
import com.up366.logic.mine.logic.register.IRegisterMgr;
import com.up366.logic.mine.logic.register.RegisterMgr;
import com.up366.logic.mine.logic.versionupgrade.IVersionUpgradeMgr;
import com.up366.logic.mine.logic.versionupgrade.VersionUpgradeMgr;
import com.up366.logic.resources.logic.IResourcesMgr;
import com.up366.logic.resources.logic.ResourcesMgr;
import com.up366.logic.vcourse.logic.IVCourseMgr;
import com.up366.logic.vcourse.logic.VCourseMgr;
import com.up366.logic.vcourse.logic.video.IVKVideoMgr;
import com.up366.logic.vcourse.logic.video.VKVideoMgr;
import com.up366.logic.wordnote.logic.IWordNoteMgr;
import com.up366.logic.wordnote.logic.WordNoteMgr;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class MgrFactory {

    /**
     * Shared with ContextMgr; it picks the user's database and answers requests for auth
     * interfaces.
     */
    private final IAuthMgr authMgr;
    /**
     * Cache keyed by the requested interface, not by the implementation. It is filled lazily and
     * touched only inside the synchronized getService.
     */
    private final HashMap<Class<?>, BaseMgr> serviceMap = new HashMap<Class<?>, BaseMgr>();
    /**
     * Stays null when the factory gets a null authMgr. In that case every BaseMgr constructor
     * fails, and getService logs the error and returns null.
     */
    private DbUtils dbUtils = null;

    public MgrFactory(IAuthMgr authMgr) {
        this.authMgr = authMgr;
        if (authMgr != null) {
            // The uid is turned into a String to select that user's database through DbConfig, and
            // transaction support is then switched on for this handle.
            dbUtils = DbConfig.getDbUtilsByStuId(String.valueOf(authMgr.getUserInfo().getUid()));
            dbUtils.configAllowTransaction(true);
        }
    }

    /**
     * Synchronized on this factory, so two threads asking for the same interface at once cannot
     * each build and store an instance.
     */
    public synchronized <T> T getService(Class<T> clazz) {
        // Checked first, so auth interfaces are answered even though none is registered in
        // serviceImpMap. With a null authMgr, isInstance is false and the lookup continues.
        if (clazz.isInstance(authMgr)) {
            return (T) authMgr;
        } else {
            BaseMgr service = serviceMap.get(clazz);
            // A cached instance is returned as is, so each interface is built at most once per
            // factory.
            if (clazz.isInstance(service)) {
                return (T) service;
            } else if (service != null) {
                Logger.error("service != null");
                return null;
            } else {
                try {
                    // An interface with no entry gives null here, and the next line then throws.
                    // The catch below logs it and the method returns null.
                    Class<?> implClass = serviceImpMap.get(clazz);
                    if (implClass != BaseMgr.class && BaseMgr.class.isAssignableFrom(implClass.getClass())) {
                        Logger.error(implClass + " is NOT extended from BaseMgr");
                        return null;
                    } else {
                        // getConstructor finds only a public constructor taking exactly a
                        // MgrFactory. Every registered class must declare one, or the lookup
                        // throws and null is returned.
                        Constructor constructor = implClass.getConstructor(new Class[]{MgrFactory.class});
                        // Passing this binds the new manager to this factory's DbUtils, which the
                        // BaseMgr constructor reads right away.
                        service = (BaseMgr) constructor.newInstance(new Object[]{this});
                        // Stored under the requested interface, so a second request for it skips
                        // reflection.
                        serviceMap.put(clazz, service);
                        return (T) service;
                    }
                } catch (Exception e) {
                    // Reflection failures, including an exception thrown inside the manager's own
                    // constructor, are logged here and fall through to the null return.
                    Logger.error(e);
                }
                Logger.error("unknown reason to here, will return null implementation for " + clazz);
                return null;
            }
        }
    }

    /**
     * Read by every BaseMgr and by ContextMgr.getDbUtils; it is null when authMgr was null.
     */
    public DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * Static and shared by every factory. Each key is an interface a caller may request, and each
     * value is the class getService builds for it. The map is filled only in the static block and
     * only read afterwards.
     */
    private static final HashMap<Class<?>, Class<?>> serviceImpMap = new HashMap<Class<?>, Class<?>>();

    static {
        // A new manager needs its interface-to-class pair here. The class must extend BaseMgr and
        // have the public MgrFactory constructor, or getService returns null.
        serviceImpMap.put(IVersionUpgradeMgr.class, VersionUpgradeMgr.class);
        serviceImpMap.put(IFlipbookMgr.class, FlipbookMgr.class);
        serviceImpMap.put(IAudioMgr.class, AudioMgr.class);
        serviceImpMap.put(IBigAudioMgr.class, BigAudioMgr.class);

        serviceImpMap.put(IBuyMgr.class, BuyMgr.class);

        serviceImpMap.put(IRegisterMgr.class, RegisterMgr.class);
        serviceImpMap.put(IJoinClassMgr.class, JoinClassMgr.class);

        serviceImpMap.put(IAccountMgr.class, AccountMgr.class);
        serviceImpMap.put(IPersonalMgr.class, PersonalMgr.class);
        serviceImpMap.put(IAlertInfoMgr.class, AlertInfoMgr.class);
        serviceImpMap.put(IMessageMgr.class, MessageMgr.class);
        serviceImpMap.put(ILogMgr.class, LogMgr.class);
        serviceImpMap.put(ISpeechAudioMgr.class, SpeechAudioMgr.class);
        serviceImpMap.put(ISpeechMulitVideoMgr.class, SpeechMulitVideoMgr.class);
        serviceImpMap.put(ISpeechMgr.class, SpeechMgr.class);

        serviceImpMap.put(IHWVideoMgr.class, HWVideoMgr.class);
        serviceImpMap.put(IOnlineVideoMgr.class, OnlineVideoMgr.class);
        serviceImpMap.put(IMarketMgr.class, MarketMgr.class);
        serviceImpMap.put(IActivityMgr.class, ActivityMgr.class);

        serviceImpMap.put(ICountMgr.class, CountMgr.class);
        serviceImpMap.put(ICourseMgr.class, CourseMgr.class);
        serviceImpMap.put(IGJSFlipbookMgr.class, GJSFlipbookMgr.class);
        serviceImpMap.put(ICourseQuestionMgr.class, CourseQuestionMgr.class);
        serviceImpMap.put(ICourseBookMgr.class, CourseBookMgr.class);
        serviceImpMap.put(IVideoMgr.class, VideoMgr.class);
        serviceImpMap.put(ICourseHomeMgr.class, CourseHomeMgr.class);
        serviceImpMap.put(IAttachmentAudioMgr.class, AttachmentAudioMgr.class);
        serviceImpMap.put(IAttachmentVideoMgr.class, AttachmentVideoMgr.class);
        serviceImpMap.put(ICourseLiveMgr.class, CourseLiveMgr.class);
        serviceImpMap.put(IFeedBackMgr.class, FeedBackMgr.class);
        serviceImpMap.put(INoteMgr.class, NoteMgr.class);
        serviceImpMap.put(IVCourseMgr.class, VCourseMgr.class);
        serviceImpMap.put(IResourcesMgr.class, ResourcesMgr.class);
        serviceImpMap.put(IVKVideoMgr.class, VKVideoMgr.class);
        serviceImpMap.put(ICourseSimilarQueMgr.class, CourseSimilarQueMgr.class);

        serviceImpMap.put(IHWAudioMgr.class, HWAudioMgr.class);
        serviceImpMap.put(IBookLogMgr.class, BookLogMgr.class);
        serviceImpMap.put(ILiveRoomMgr.class, LiveRoomMgr.class);

        serviceImpMap.put(IExerciseMgr.class, ExerciseMgr.class);
        serviceImpMap.put(IErrorQueMgr.class, ErrorQueMgr.class);

        serviceImpMap.put(IclsManagerMgr.class, ClsManagerMgr.class);

        serviceImpMap.put(IWordNoteMgr.class, WordNoteMgr.class);
    }
}
