/*
 * Owns one DAO per entity type for a single database: the constructor copies each DAO's
 * configuration from the shared map, gives the copy an identity scope of the requested type,
 * builds the DAO around it with this session as owner, and registers it under its entity class.
 * The getters hand out those same instances for the session's whole life, and clear empties every
 * identity scope at once. The constructor's three passes must stay in that order, since a DAO
 * needs its finished configuration and registration needs the finished DAO.
 */
package com.up366.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.up366.mobile.book.exercise.model.ExerciseData;
import com.up366.mobile.book.helper.recorder.AsecSessionModel;
import com.up366.mobile.book.model.BookDetailInfo;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.BookTaskLogHistory;
import com.up366.mobile.book.model.BookTaskLogV2;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.CourseBookPlan;
import com.up366.mobile.book.model.SpeechDataInfo;
import com.up366.mobile.book.model.StudyTaskHistory;
import com.up366.mobile.common.logic.log.model.BatchUploadItem;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.logic.model.AppCacheInfo;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.common.logic.model.UserOrder;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.mobile.course.mgr.CourseBookInfo;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.course.task.model.StudyPlanInfo;
import com.up366.mobile.course.task.model.TaskCompletedInfo;
import com.up366.mobile.market.GoodsInfo;
import com.up366.mobile.user.setting.MeTeachingClass;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each carries the identity scope that caches
     * loaded entities for its table, which clear empties.
     */
    private final DaoConfig exerciseDataDaoConfig;
    private final DaoConfig asecSessionModelDaoConfig;
    private final DaoConfig bookDetailInfoDaoConfig;
    private final DaoConfig bookScheduleInfoDaoConfig;
    private final DaoConfig bookTaskFinishedInfoDaoConfig;
    private final DaoConfig bookTaskLogHistoryDaoConfig;
    private final DaoConfig bookTaskLogV2DaoConfig;
    private final DaoConfig chapterInfoDaoConfig;
    private final DaoConfig courseBookPlanDaoConfig;
    private final DaoConfig speechDataInfoDaoConfig;
    private final DaoConfig studyTaskHistoryDaoConfig;
    private final DaoConfig batchUploadItemDaoConfig;
    private final DaoConfig batchUploadLogDaoConfig;
    private final DaoConfig appCacheInfoDaoConfig;
    private final DaoConfig messagesDaoConfig;
    private final DaoConfig productInfoDaoConfig;
    private final DaoConfig userOrderDaoConfig;
    private final DaoConfig fileMapInfoDaoConfig;
    private final DaoConfig courseBookInfoDaoConfig;
    private final DaoConfig courseInfoDaoConfig;
    private final DaoConfig studyPlanInfoDaoConfig;
    private final DaoConfig taskCompletedInfoDaoConfig;
    private final DaoConfig taskInfoV2DaoConfig;
    private final DaoConfig goodsInfoDaoConfig;
    private final DaoConfig meTeachingClassDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor and never replaced, so every caller
     * of a getter shares the same instance.
     */
    private final ExerciseDataDao exerciseDataDao;
    private final AsecSessionModelDao asecSessionModelDao;
    private final BookDetailInfoDao bookDetailInfoDao;
    private final BookScheduleInfoDao bookScheduleInfoDao;
    private final BookTaskFinishedInfoDao bookTaskFinishedInfoDao;
    private final BookTaskLogHistoryDao bookTaskLogHistoryDao;
    private final BookTaskLogV2Dao bookTaskLogV2Dao;
    private final ChapterInfoDao chapterInfoDao;
    private final CourseBookPlanDao courseBookPlanDao;
    private final SpeechDataInfoDao speechDataInfoDao;
    private final StudyTaskHistoryDao studyTaskHistoryDao;
    private final BatchUploadItemDao batchUploadItemDao;
    private final BatchUploadLogDao batchUploadLogDao;
    private final AppCacheInfoDao appCacheInfoDao;
    private final MessagesDao messagesDao;
    private final ProductInfoDao productInfoDao;
    private final UserOrderDao userOrderDao;
    private final FileMapInfoDao fileMapInfoDao;
    private final CourseBookInfoDao courseBookInfoDao;
    private final CourseInfoDao courseInfoDao;
    private final StudyPlanInfoDao studyPlanInfoDao;
    private final TaskCompletedInfoDao taskCompletedInfoDao;
    private final TaskInfoV2Dao taskInfoV2Dao;
    private final GoodsInfoDao goodsInfoDao;
    private final MeTeachingClassDao meTeachingClassDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, whose generic insert, load and query methods run
        // against it.
        super(db);

        // Cloning gives this session a configuration and identity scope of its own, so sessions
        // built from the same map do not share cached entities; a DAO class missing from the map
        // makes this call throw NullPointerException.
        exerciseDataDaoConfig = daoConfigMap.get(ExerciseDataDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice returns the same object; with
        // None no scope is created, and clear then does nothing for this table.
        exerciseDataDaoConfig.initIdentityScope(type);

        asecSessionModelDaoConfig = daoConfigMap.get(AsecSessionModelDao.class).clone();
        asecSessionModelDaoConfig.initIdentityScope(type);

        bookDetailInfoDaoConfig = daoConfigMap.get(BookDetailInfoDao.class).clone();
        bookDetailInfoDaoConfig.initIdentityScope(type);

        bookScheduleInfoDaoConfig = daoConfigMap.get(BookScheduleInfoDao.class).clone();
        bookScheduleInfoDaoConfig.initIdentityScope(type);

        bookTaskFinishedInfoDaoConfig = daoConfigMap.get(BookTaskFinishedInfoDao.class).clone();
        bookTaskFinishedInfoDaoConfig.initIdentityScope(type);

        bookTaskLogHistoryDaoConfig = daoConfigMap.get(BookTaskLogHistoryDao.class).clone();
        bookTaskLogHistoryDaoConfig.initIdentityScope(type);

        bookTaskLogV2DaoConfig = daoConfigMap.get(BookTaskLogV2Dao.class).clone();
        bookTaskLogV2DaoConfig.initIdentityScope(type);

        chapterInfoDaoConfig = daoConfigMap.get(ChapterInfoDao.class).clone();
        chapterInfoDaoConfig.initIdentityScope(type);

        courseBookPlanDaoConfig = daoConfigMap.get(CourseBookPlanDao.class).clone();
        courseBookPlanDaoConfig.initIdentityScope(type);

        speechDataInfoDaoConfig = daoConfigMap.get(SpeechDataInfoDao.class).clone();
        speechDataInfoDaoConfig.initIdentityScope(type);

        studyTaskHistoryDaoConfig = daoConfigMap.get(StudyTaskHistoryDao.class).clone();
        studyTaskHistoryDaoConfig.initIdentityScope(type);

        batchUploadItemDaoConfig = daoConfigMap.get(BatchUploadItemDao.class).clone();
        batchUploadItemDaoConfig.initIdentityScope(type);

        batchUploadLogDaoConfig = daoConfigMap.get(BatchUploadLogDao.class).clone();
        batchUploadLogDaoConfig.initIdentityScope(type);

        appCacheInfoDaoConfig = daoConfigMap.get(AppCacheInfoDao.class).clone();
        appCacheInfoDaoConfig.initIdentityScope(type);

        messagesDaoConfig = daoConfigMap.get(MessagesDao.class).clone();
        messagesDaoConfig.initIdentityScope(type);

        productInfoDaoConfig = daoConfigMap.get(ProductInfoDao.class).clone();
        productInfoDaoConfig.initIdentityScope(type);

        userOrderDaoConfig = daoConfigMap.get(UserOrderDao.class).clone();
        userOrderDaoConfig.initIdentityScope(type);

        fileMapInfoDaoConfig = daoConfigMap.get(FileMapInfoDao.class).clone();
        fileMapInfoDaoConfig.initIdentityScope(type);

        courseBookInfoDaoConfig = daoConfigMap.get(CourseBookInfoDao.class).clone();
        courseBookInfoDaoConfig.initIdentityScope(type);

        courseInfoDaoConfig = daoConfigMap.get(CourseInfoDao.class).clone();
        courseInfoDaoConfig.initIdentityScope(type);

        studyPlanInfoDaoConfig = daoConfigMap.get(StudyPlanInfoDao.class).clone();
        studyPlanInfoDaoConfig.initIdentityScope(type);

        taskCompletedInfoDaoConfig = daoConfigMap.get(TaskCompletedInfoDao.class).clone();
        taskCompletedInfoDaoConfig.initIdentityScope(type);

        taskInfoV2DaoConfig = daoConfigMap.get(TaskInfoV2Dao.class).clone();
        taskInfoV2DaoConfig.initIdentityScope(type);

        goodsInfoDaoConfig = daoConfigMap.get(GoodsInfoDao.class).clone();
        goodsInfoDaoConfig.initIdentityScope(type);

        meTeachingClassDaoConfig = daoConfigMap.get(MeTeachingClassDao.class).clone();
        meTeachingClassDaoConfig.initIdentityScope(type);

        // DAOs are created only after every configuration is ready; each receives its own
        // configuration and this session as owner.
        exerciseDataDao = new ExerciseDataDao(exerciseDataDaoConfig, this);
        asecSessionModelDao = new AsecSessionModelDao(asecSessionModelDaoConfig, this);
        bookDetailInfoDao = new BookDetailInfoDao(bookDetailInfoDaoConfig, this);
        bookScheduleInfoDao = new BookScheduleInfoDao(bookScheduleInfoDaoConfig, this);
        bookTaskFinishedInfoDao = new BookTaskFinishedInfoDao(bookTaskFinishedInfoDaoConfig, this);
        bookTaskLogHistoryDao = new BookTaskLogHistoryDao(bookTaskLogHistoryDaoConfig, this);
        bookTaskLogV2Dao = new BookTaskLogV2Dao(bookTaskLogV2DaoConfig, this);
        chapterInfoDao = new ChapterInfoDao(chapterInfoDaoConfig, this);
        courseBookPlanDao = new CourseBookPlanDao(courseBookPlanDaoConfig, this);
        speechDataInfoDao = new SpeechDataInfoDao(speechDataInfoDaoConfig, this);
        studyTaskHistoryDao = new StudyTaskHistoryDao(studyTaskHistoryDaoConfig, this);
        batchUploadItemDao = new BatchUploadItemDao(batchUploadItemDaoConfig, this);
        batchUploadLogDao = new BatchUploadLogDao(batchUploadLogDaoConfig, this);
        appCacheInfoDao = new AppCacheInfoDao(appCacheInfoDaoConfig, this);
        messagesDao = new MessagesDao(messagesDaoConfig, this);
        productInfoDao = new ProductInfoDao(productInfoDaoConfig, this);
        userOrderDao = new UserOrderDao(userOrderDaoConfig, this);
        fileMapInfoDao = new FileMapInfoDao(fileMapInfoDaoConfig, this);
        courseBookInfoDao = new CourseBookInfoDao(courseBookInfoDaoConfig, this);
        courseInfoDao = new CourseInfoDao(courseInfoDaoConfig, this);
        studyPlanInfoDao = new StudyPlanInfoDao(studyPlanInfoDaoConfig, this);
        taskCompletedInfoDao = new TaskCompletedInfoDao(taskCompletedInfoDaoConfig, this);
        taskInfoV2Dao = new TaskInfoV2Dao(taskInfoV2DaoConfig, this);
        goodsInfoDao = new GoodsInfoDao(goodsInfoDaoConfig, this);
        meTeachingClassDao = new MeTeachingClassDao(meTeachingClassDaoConfig, this);

        // Registration maps each entity class to its DAO, which is how the session's generic calls
        // such as insert(entity) or load(Class, key) choose a table; an entity class left out here
        // would make those calls fail.
        registerDao(ExerciseData.class, exerciseDataDao);
        registerDao(AsecSessionModel.class, asecSessionModelDao);
        registerDao(BookDetailInfo.class, bookDetailInfoDao);
        registerDao(BookScheduleInfo.class, bookScheduleInfoDao);
        registerDao(BookTaskFinishedInfo.class, bookTaskFinishedInfoDao);
        registerDao(BookTaskLogHistory.class, bookTaskLogHistoryDao);
        registerDao(BookTaskLogV2.class, bookTaskLogV2Dao);
        registerDao(ChapterInfo.class, chapterInfoDao);
        registerDao(CourseBookPlan.class, courseBookPlanDao);
        registerDao(SpeechDataInfo.class, speechDataInfoDao);
        registerDao(StudyTaskHistory.class, studyTaskHistoryDao);
        registerDao(BatchUploadItem.class, batchUploadItemDao);
        registerDao(BatchUploadLog.class, batchUploadLogDao);
        registerDao(AppCacheInfo.class, appCacheInfoDao);
        registerDao(Messages.class, messagesDao);
        registerDao(ProductInfo.class, productInfoDao);
        registerDao(UserOrder.class, userOrderDao);
        registerDao(FileMapInfo.class, fileMapInfoDao);
        registerDao(CourseBookInfo.class, courseBookInfoDao);
        registerDao(CourseInfo.class, courseInfoDao);
        registerDao(StudyPlanInfo.class, studyPlanInfoDao);
        registerDao(TaskCompletedInfo.class, taskCompletedInfoDao);
        registerDao(TaskInfoV2.class, taskInfoV2Dao);
        registerDao(GoodsInfo.class, goodsInfoDao);
        registerDao(MeTeachingClass.class, meTeachingClassDao);
    }

    /**
     * Drops the cached entities of every identity scope without touching the database, so later
     * loads read rows afresh; objects already handed out keep their current values and stop being
     * shared with later loads.
     */
    public void clear() {
        exerciseDataDaoConfig.clearIdentityScope();
        asecSessionModelDaoConfig.clearIdentityScope();
        bookDetailInfoDaoConfig.clearIdentityScope();
        bookScheduleInfoDaoConfig.clearIdentityScope();
        bookTaskFinishedInfoDaoConfig.clearIdentityScope();
        bookTaskLogHistoryDaoConfig.clearIdentityScope();
        bookTaskLogV2DaoConfig.clearIdentityScope();
        chapterInfoDaoConfig.clearIdentityScope();
        courseBookPlanDaoConfig.clearIdentityScope();
        speechDataInfoDaoConfig.clearIdentityScope();
        studyTaskHistoryDaoConfig.clearIdentityScope();
        batchUploadItemDaoConfig.clearIdentityScope();
        batchUploadLogDaoConfig.clearIdentityScope();
        appCacheInfoDaoConfig.clearIdentityScope();
        messagesDaoConfig.clearIdentityScope();
        productInfoDaoConfig.clearIdentityScope();
        userOrderDaoConfig.clearIdentityScope();
        fileMapInfoDaoConfig.clearIdentityScope();
        courseBookInfoDaoConfig.clearIdentityScope();
        courseInfoDaoConfig.clearIdentityScope();
        studyPlanInfoDaoConfig.clearIdentityScope();
        taskCompletedInfoDaoConfig.clearIdentityScope();
        taskInfoV2DaoConfig.clearIdentityScope();
        goodsInfoDaoConfig.clearIdentityScope();
        meTeachingClassDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor; repeated calls give the same DAO.
     */
    public ExerciseDataDao getExerciseDataDao() {
        return exerciseDataDao;
    }

    public AsecSessionModelDao getAsecSessionModelDao() {
        return asecSessionModelDao;
    }

    public BookDetailInfoDao getBookDetailInfoDao() {
        return bookDetailInfoDao;
    }

    public BookScheduleInfoDao getBookScheduleInfoDao() {
        return bookScheduleInfoDao;
    }

    public BookTaskFinishedInfoDao getBookTaskFinishedInfoDao() {
        return bookTaskFinishedInfoDao;
    }

    public BookTaskLogHistoryDao getBookTaskLogHistoryDao() {
        return bookTaskLogHistoryDao;
    }

    public BookTaskLogV2Dao getBookTaskLogV2Dao() {
        return bookTaskLogV2Dao;
    }

    public ChapterInfoDao getChapterInfoDao() {
        return chapterInfoDao;
    }

    public CourseBookPlanDao getCourseBookPlanDao() {
        return courseBookPlanDao;
    }

    public SpeechDataInfoDao getSpeechDataInfoDao() {
        return speechDataInfoDao;
    }

    public StudyTaskHistoryDao getStudyTaskHistoryDao() {
        return studyTaskHistoryDao;
    }

    public BatchUploadItemDao getBatchUploadItemDao() {
        return batchUploadItemDao;
    }

    public BatchUploadLogDao getBatchUploadLogDao() {
        return batchUploadLogDao;
    }

    public AppCacheInfoDao getAppCacheInfoDao() {
        return appCacheInfoDao;
    }

    public MessagesDao getMessagesDao() {
        return messagesDao;
    }

    public ProductInfoDao getProductInfoDao() {
        return productInfoDao;
    }

    public UserOrderDao getUserOrderDao() {
        return userOrderDao;
    }

    public FileMapInfoDao getFileMapInfoDao() {
        return fileMapInfoDao;
    }

    /**
     * The DAO whose table layout, bindings and cursor reads are defined in CourseBookInfoDao,
     * registered above for CourseBookInfo.
     */
    public CourseBookInfoDao getCourseBookInfoDao() {
        return courseBookInfoDao;
    }

    public CourseInfoDao getCourseInfoDao() {
        return courseInfoDao;
    }

    public StudyPlanInfoDao getStudyPlanInfoDao() {
        return studyPlanInfoDao;
    }

    public TaskCompletedInfoDao getTaskCompletedInfoDao() {
        return taskCompletedInfoDao;
    }

    public TaskInfoV2Dao getTaskInfoV2Dao() {
        return taskInfoV2Dao;
    }

    public GoodsInfoDao getGoodsInfoDao() {
        return goodsInfoDao;
    }

    public MeTeachingClassDao getMeTeachingClassDao() {
        return meTeachingClassDao;
    }
}
