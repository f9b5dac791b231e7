/*
 * Gathers, for one user id, a single greenDAO session and the feature managers that share it, so
 * callers reach any feature through one Manager. The constructor opens that user's database, wraps
 * its session so that slow transactions are reported, and then builds each feature manager with a
 * back reference to this object. Feature managers read shared state through these getters;
 * MeBookMgr, for example, calls db() in its own constructor, so db must be assigned before any
 * manager is created. Each getter returns the one instance made here for the life of this Manager.
 */
package com.up366.mobile.common.logic;

import android.os.SystemClock;
import android.util.Log;

import com.up366.common.log.Logger;
import com.up366.greendao.DaoMaster;
import com.up366.greendao.DaoSession;
import com.up366.mobile.book.BookLogMgr;
import com.up366.mobile.book.BookMgr;
import com.up366.mobile.book.BookProgressMgr;
import com.up366.mobile.cloud.PrivateCloudMgr;
import com.up366.mobile.common.logic.db.DbConfig;
import com.up366.mobile.common.logic.log.LogMgr;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.alifile.FileMgr;
import com.up366.mobile.course.homework.HomeworkMgr;
import com.up366.mobile.course.live.LiveMgr;
import com.up366.mobile.course.mgr.CourseMgr;
import com.up366.mobile.course.task.TaskMgr;
import com.up366.mobile.course.wrongnote.WrongNoteMgr;
import com.up366.mobile.jump.JumpMgr;
import com.up366.mobile.user.setting.clearcache.CacheMgr;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class Manager {
    private final AppCacheMgr appCacheMgr;
    private final BookMgr bookMgr;
    private final PersonalMgr personalMgr;
    private final CourseMgr courseMgr;
    private final HomeworkMgr homeworkMgr;
    private final WrongNoteMgr wrongNoteMgr;
    private final AccountMgr accountMgr;
    private final FeedbackMgr feedbackMgr;
    private final DaoSession db;
    private final LogMgr logMgr;
    private final LiveMgr liveMgr;
    private final JumpMgr jumpMgr;
    private final CacheMgr cacheMgr;
    private final PicFlowMgr flowMgr;
    private final BookLogMgr bookLogMgr;
    private final BookProgressMgr bookProgressMgr;
    private final TaskMgr taskMgr;
    private final TeachingClassMgr teachingClassMgr;
    private final AppConfigMgr appConfigMgr;
    private final MeBookMgr meBookMgr;
    private final PrivateCloudMgr privateCloudMgr;
    private final FileMgr fileMgr;

    /**
     * Package-private, so instances come only from code in this package; the uid selects which
     * database DbConfig opens.
     */
    Manager(final int uid) {
        // The anonymous DaoMaster exists only to replace newSession, which is called once here, so
        // this field holds the single timing session.
        this.db = new DaoMaster(DbConfig.getDb(uid)) {
            @Override
            public DaoSession newSession() {
                // Inside this class, db and daoConfigMap resolve to the master's inherited fields
                // (the opened database and its DAO configs), not to Manager.db. The Session
                // identity scope makes repeated loads of the same key in this session return the
                // same entity object.
                return new DaoSession(db, IdentityScopeType.Session, daoConfigMap) {
                    @Override
                    public void runInTx(Runnable runnable) {
                        // uptimeMillis is monotonic since boot, so changes to the wall clock
                        // cannot skew the measured duration.
                        final long time = SystemClock.uptimeMillis();
                        super.runInTx(runnable);
                        final long time1 = SystemClock.uptimeMillis() - time;
                        // The threshold is strict: a transaction taking 6200 ms is reported both
                        // online and to the local log with the current stack, but one of exactly
                        // 5000 ms is not. A runnable that throws leaves through super.runInTx
                        // before this check, so it is never timed.
                        if (time1 > 5000) {
                            OpLog.report("runInTx-timeout", "runInTx - used time : "  + time1 + "\n\n" + Log.getStackTraceString(new Throwable()));
                            Logger.warn("TAG - Manager - runInTx - used time : " + time1, new Throwable());
                        }
                    }
                };
            }
        }.newSession();
        // Every manager below except PicFlowMgr receives this partly built Manager. db is already
        // set, but any manager later in this list is still null while an earlier one's constructor
        // runs.
        this.appCacheMgr = new AppCacheMgr(this);
        this.bookMgr = new BookMgr(this);
        this.personalMgr = new PersonalMgr(this);
        this.courseMgr = new CourseMgr(this);
        this.homeworkMgr = new HomeworkMgr(this);
        this.wrongNoteMgr = new WrongNoteMgr(this);
        this.accountMgr = new AccountMgr(this);
        this.feedbackMgr = new FeedbackMgr(this);
        this.logMgr = new LogMgr(this);
        liveMgr = new LiveMgr(this);
        jumpMgr = new JumpMgr(this);
        cacheMgr = new CacheMgr(this);
        flowMgr = new PicFlowMgr();
        bookLogMgr = new BookLogMgr(this);
        bookProgressMgr = new BookProgressMgr(this);
        taskMgr = new TaskMgr(this);
        teachingClassMgr = new TeachingClassMgr(this);
        appConfigMgr = new AppConfigMgr(this);
        meBookMgr = new MeBookMgr(this);
        privateCloudMgr = new PrivateCloudMgr(this);
        fileMgr = new FileMgr(this);
    }

    public DaoSession db() {
        return db;
    }

    public BookMgr book() {
        return bookMgr;
    }

    public PersonalMgr info() {
        return personalMgr;
    }

    public CourseMgr course() {
        return courseMgr;
    }

    public HomeworkMgr homework() {
        return homeworkMgr;
    }

    public WrongNoteMgr wrongnote() {
        return wrongNoteMgr;
    }

    public AccountMgr account() {
        return accountMgr;
    }

    public FeedbackMgr feedback() {
        return feedbackMgr;
    }

    public LogMgr logMgr() {
        return logMgr;
    }

    public LiveMgr liveMgr()
    {
        return liveMgr;
    }

    public JumpMgr getJumpMgr() {
        return jumpMgr;
    }

    public CacheMgr getCacheMgr() {
        return cacheMgr;
    }

    public PicFlowMgr getFlowMgr() {
        return flowMgr;
    }

    public BookLogMgr bookLog() {
        return this.bookLogMgr;
    }

    public BookProgressMgr bookProgress() {
        return this.bookProgressMgr;
    }

    public TaskMgr taskMgr(){ return this.taskMgr;}

    public TeachingClassMgr teachingClassMgr(){return this.teachingClassMgr;}

    public AppCacheMgr cache() {
        return appCacheMgr;
    }

    public AppConfigMgr config() {
        return appConfigMgr;
    }

    public MeBookMgr meBookMgr() {
        return meBookMgr;
    }

    public PrivateCloudMgr getPrivateCloudMgr() {
        return privateCloudMgr;
    }

    public FileMgr fileMgr() { return fileMgr; }

}
