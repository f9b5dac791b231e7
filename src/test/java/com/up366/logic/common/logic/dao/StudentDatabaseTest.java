/*
 * Checks that the logic layer keeps each signed-in student apart and upgrades old database files.
 * Setting a uid on IAuthMgr's user info decides which ICourseMgr and database ContextMgr hands
 * out. Switching back to an earlier uid returns the same manager and its saved rows.
 * DbConfig.getDbUtilsByStuId opens a file with a lower version, raises it to
 * DbUpgradeListenerImp.kDatabaseVersion, adds columns and keeps rows. Homework rows become
 * ExerciseData that IExerciseMgr finds some time later. Each test begins with
 * LogicTestEnv.freshContext().
 */
package com.up366.logic.common.logic.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.up366.logic.LogicTestEnv;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.logic.course.logic.detail.homework.IExerciseMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each student's managers and database (up366v3_<uid>.db) are his own; an older file is upgraded. */
@RunWith(RobolectricTestRunner.class)
public class StudentDatabaseTest {
    /**
     * The Robolectric application; getDatabasePath maps a name such as up366v3_10001.db into its
     * database folder, so the tests can check the files exist.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LogicTestEnv.freshContext();
    }

    /**
     * Only the uid on the auth manager's user info changes; the assertions after each call show
     * that this alone decides which managers and database ContextMgr returns.
     */
    private static void signedInAs(int uid) {
        ContextMgr.getService(IAuthMgr.class).getUserInfo().setUid(uid);
    }

    @Test
    public void eachStudentHasHisOwnManagersAndDatabase() throws Exception {
        signedInAs(10001);
        ICourseMgr first = ContextMgr.getService(ICourseMgr.class);
        CourseInfo course = new CourseInfo();
        course.setCourseId(3001);
        course.setCourseName("初二英语(1)班");
        course.setStatus(1);
        ContextMgr.getDbUtils().save(course);

        signedInAs(10002);
        // The null check on findAll covers both a null result and an empty list, since either
        // means none of 10001's courses is visible to 10002.
        assertNotSame(first, ContextMgr.getService(ICourseMgr.class));
        List<CourseInfo> others = ContextMgr.getDbUtils().findAll(CourseInfo.class);
        assertTrue(others == null || others.isEmpty());

        signedInAs(10001);
        // assertSame, not just equal rows, proves the first student's manager was kept while
        // another student was signed in.
        assertSame(first, ContextMgr.getService(ICourseMgr.class));
        assertEquals("初二英语(1)班", ContextMgr.getDbUtils().findById(CourseInfo.class, 3001).getCourseName());
        assertTrue(app.getDatabasePath("up366v3_10001.db").exists());
        assertTrue(app.getDatabasePath("up366v3_10002.db").exists());
    }

    @Test
    public void anOlderDatabaseIsUpgradedKeepingItsRows() throws Exception {
        // The file is built with plain SQLite so it predates the current schema: book_info has
        // four columns and the version is set to 41 before closing.
        SQLiteDatabase old = app.openOrCreateDatabase("up366v3_77.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE book_info (guid TEXT PRIMARY KEY, book_id TEXT, book_name TEXT, course_id INTEGER)");
        old.execSQL("INSERT INTO book_info (guid, book_id, book_name, course_id) VALUES ('B1-1', 'B1', '英语八上', -1)");
        old.setVersion(41);
        old.close();

        DbUtils db = DbConfig.getDbUtilsByStuId("77");

        assertEquals(DbUpgradeListenerImp.kDatabaseVersion, db.getDatabase().getVersion());
        List<String> columns = new ArrayList<>();
        try (Cursor c = db.getDatabase().rawQuery("PRAGMA table_info(book_info)", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndex("name")));
            }
        }
        // The column list is passed as the failure message, so a failed check prints what the
        // upgrade left.
        assertTrue(columns.toString(), columns.contains("unique_id") && columns.contains("author_name"));
        assertEquals("英语八上", db.findById(BookInfo.class, "B1-1").getBookName());
        // Tables the old file lacked are made with their current columns.
        db.save(course(3005));
        // The old file had no course table, so a row saved and found again shows the table was
        // created.
        assertEquals(1, db.findAll(CourseInfo.class).size());
    }

    @Test
    public void homeworkOfAnOlderDatabaseBecomesExerciseData() throws Exception {
        signedInAs(78);
        DbUtils db = ContextMgr.getDbUtils();
        Homework homework = new Homework();
        homework.setHomeworkId("HW-7");
        homework.setStatus(Homework.HAS_MARK);
        homework.setScore(8);
        db.save(homework);
        // Lowering the version of the open file makes the next open treat it as written by version
        // 30.
        db.getDatabase().setVersion(30);

        // Opened again as version 30 left it: the upgrade turns its homework into exercise data.
        DbConfig.getDbUtilsByStuId("78");

        IExerciseMgr exercises = ContextMgr.getService(IExerciseMgr.class);
        // The converted row is keyed by the homework id with "A-" in front. It appears
        // asynchronously, so the test polls with await before reading it.
        assertTrue(LogicTestEnv.await(() -> exercises.findById(ExerciseData.class, "A-HW-7") != null));
        ExerciseData d = exercises.findById(ExerciseData.class, "A-HW-7");
        // The score of 8 survives the conversion, and a homework marked HAS_MARK counts as
        // submitted.
        assertEquals(8, d.getScore(), 0.001);
        assertTrue(d.hasSubmit());
    }

    /**
     * Sets only id and status 2; the name stays unset, which the save and count do not need.
     */
    private static CourseInfo course(int id) {
        CourseInfo c = new CourseInfo();
        c.setCourseId(id);
        c.setStatus(2);
        return c;
    }
}
