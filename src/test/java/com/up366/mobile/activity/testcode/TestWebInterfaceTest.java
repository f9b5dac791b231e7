package com.up366.mobile.activity.testcode;

import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.activity.OldestApp;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.SubjectInfo;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.storage.IStorageMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The developers' test screen: its buttons load the local course seed, then ask the server for the
 * recommended courses and the student's own; the knowledge tags of a subject the server has none
 * for are answered "[-2]" (a wrong parameter), which leaves the stored tags as they were; the
 * button that stores one subject replaces the subjects the lists read.
 */
@RunWith(RobolectricTestRunner.class)
public class TestWebInterfaceTest {
    private OldestApp oldest;

    @Before
    public void setUp() throws Exception {
        oldest = new OldestApp();
        oldest.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        oldest.stop();
    }

    private static <T> List<T> stored(java.util.function.Consumer<java.util.function.Consumer<List<T>>> query) {
        List<List<T>> got = new ArrayList<>();
        query.accept(got::add);
        assertTrue(await(() -> !got.isEmpty()));
        return got.get(0);
    }

    private static TreeSet<String> names(List<VCourseInfo> courses) {
        TreeSet<String> names = new TreeSet<>();
        for (VCourseInfo c : courses) {
            names.add(c.getClassName());
        }
        return names;
    }

    @Test
    public void seedsThenFetchesRecommendedAndOwnCourses() {
        TestWebInterface screen = show(TestWebInterface.class, new Intent());
        IStorageMgr storage = ServiceMgr.getService(IStorageMgr.class);

        screen.findViewById(R.id.testactivity_b10).performClick();
        assertEquals("初始化微课测试数据", ((TextView) screen.findViewById(R.id.testactivity_text)).getText().toString());
        List<SubjectInfo> subjects = stored(r -> storage.getSubjectStorage().getSubjectInfoList(r::accept));
        assertEquals(11, subjects.size());
        // Storing the subjects fetches their tags: the server's four take the place of the seed's.
        int tags = 4;
        assertTrue(await(() -> TestWebInterfaceTest.<SubjectTagInfo>stored(r -> storage.getSubjectTagStorage().getSubjectTagInfoList(r::accept)).size() == tags));

        screen.findViewById(R.id.testactivity_b2).performClick();
        screen.findViewById(R.id.testactivity_b6).performClick();
        assertTrue(await(() -> names(stored(r -> storage.getVCourseStorage().getVCourseInfoList(r::accept))).size() == 3));
        assertEquals("[一般过去时, 不等式的性质(1), 不等式的性质(2)]",
                names(stored(r -> storage.getVCourseStorage().getVCourseInfoList(r::accept))).toString());
        assertTrue(await(() -> TestWebInterfaceTest.<SubjectTagInfo>stored(r -> storage.getSubjectTagStorage().getSubjectTagInfoList(r::accept)).size() == tags));

        screen.findViewById(R.id.testactivity_b4).performClick();
        assertTrue(await(() -> names(stored(r -> storage.getVCourseStorage().getMyVCourseInfoList(r::accept))).contains("不等式的性质(2)")));
        assertEquals(1, TestWebInterfaceTest.<VCourseInfo>stored(r -> storage.getVCourseStorage().getMyVCourseInfoList(r::accept)).size());

        // The seventh button stores its one subject (stage 50) beside the others: the subjects of the
        // listed stage (11322) stay, and so do the stored courses, as the lists join each course to
        // its subject.
        screen.findViewById(R.id.testactivity_b7).performClick();
        assertEquals(11, TestWebInterfaceTest.<SubjectInfo>stored(r -> storage.getSubjectStorage().getSubjectInfoList(r::accept)).size());
        assertEquals(3, names(stored(r -> storage.getVCourseStorage().getVCourseInfoList(r::accept))).size());
    }
}
