/*
 * Marks one set of student answers to the HWPAPER-1 paper, read from the stubs folder, with
 * ObjectiveJudgeHandle.handleObjectResult and checks the total, score and right and half-right
 * counts. The same ExerciseData, now holding the mark XML, goes through ICourseHomeMgr.loadPages,
 * whose answer cards are checked question by question. The other tests call the question-type
 * markers directly: a multiple choice with an option left out, and a passage correction's mark
 * data. One test also checks that the score stays 8 when the default locale is German.
 */
package com.up366.logic.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up366.logic.LogicTestEnv;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.homework.logic.markservice.ObjectiveJudgeHandle;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;
import com.up366.logic.homework.logic.markservice.bizmodel.AnswerResolveInputObj;
import com.up366.logic.homework.logic.markservice.processor.type.MutiQuestionType;
import com.up366.logic.homework.logic.markservice.processor.type.ParaCorrectQuestionType;
import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A paper of several question types (single and multiple choice, true/false, blanks, a reading with
 * two small questions: the stand-in's HWPAPER-1) answered partly right, marked on the device as the
 * exercise screens do (ObjectiveJudgeHandle, its marks kept as the mark XML) and shown again through
 * the homework manager's pages and answer card.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerSheetMarkingTest {
    /**
     * One element per question id: plain text for single answers, and one answer per blank id for
     * q4. The reading's two parts carry pid q5 to tie them to it, and the trailing notes give the
     * verdict expected against answer.xml.
     */
    private static final String STUDENT = "<elements>"
            + "<element id=\"q1\"><answers>A</answers></element>"                       // right
            + "<element id=\"q2\"><answers>A</answers></element>"                       // half of AC
            + "<element id=\"q3\"><answers>T</answers></element>"                       // wrong (F)
            + "<element id=\"q4\"><answers><answer id=\"1\">is</answer><answer id=\"2\">has</answer></answers></element>"
            + "<element id=\"q5_1\" pid=\"q5\"><answers>B</answers></element>"          // right
            + "<element id=\"q5_2\" pid=\"q5\"><answers>B</answers></element>"          // wrong (A)
            + "</elements>";

    /**
     * The path is relative to the directory the tests run in, and the bytes are read as UTF-8
     * because the paper holds Chinese text.
     */
    private static String paperFile(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/com/up366/stubserver/packages/HWPAPER-1", name)), StandardCharsets.UTF_8);
    }

    @Test
    public void answersAreMarkedRightAndWrongAndShownSoOnTheCard() throws Exception {
        LogicTestEnv.freshContext();
        ExerciseData d = new ExerciseData();
        d.setPaperXml(paperFile("paper.xml"));
        d.setStandardXml(paperFile("answer.xml"));
        d.setAnswerXml(STUDENT);

        // The arguments go in this order: paper, standard answers, then the student's answers.
        TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(d.getPaperXml(), d.getStandardXml(), d.getAnswerXml());
        // Both mark parts are wrapped in one elements root so the stored mark XML is a single
        // document for loadPages to read.
        d.setMarkXml("<elements>" + result.getMarkDataS() + result.getMarkDataO() + "</elements>");

        assertEquals(16, result.getTotalScore(), 0.001);
        assertEquals("q1 2 + q2 half + q4 2 + q5_1 2", 8, result.getTestScore().doubleValue(), 0.001);
        assertEquals("q1, q5_1", 2, result.getCorrectNum());
        assertEquals("q2, q4", 2, result.getHalfRightNum());

        // loadPages takes the test wrapper, not the ExerciseData itself, so d is set on its field.
        HomeworkTestData test = new HomeworkTestData();
        test.d = d;
        // A LinkedHashMap keeps the cards in the order the callback delivers them, which the
        // key-order assertion depends on.
        Map<String, AnswerSheet> card = new LinkedHashMap<>();
        ContextMgr.getService(ICourseHomeMgr.class).loadPages(test, null, new CommonCallBack<List<AnswerCardData>>() {
            @Override
            public void onResult(int code, List<AnswerCardData> cards) {
                for (AnswerCardData c : cards) {
                    card.put(c.getSheetData().getKey(), c.getSheetData());
                }
            }
        });
        // The callback can arrive later than loadPages returns, so the test waits until at least
        // one card is in.
        LogicTestEnv.await(() -> !card.isEmpty());

        // The reading q5 has its own card, ahead of its two parts.
        assertEquals("[q1, q2, q3, q4, q5, q5_1, q5_2]", card.keySet().toString());
        // Here a result of 1 marks a right answer and 2 a wrong one: q3 and q5_2 were answered
        // wrongly.
        assertEquals(1, card.get("q1").getResult());
        assertEquals(2, card.get("q3").getResult());
        assertEquals(1, card.get("q5_1").getResult());
        assertEquals(2, card.get("q5_2").getResult());
        // The blanks question is not judged as a whole; its card counts one right blank and one
        // wrong blank.
        assertEquals(1, card.get("q4").getRightNum());
        assertEquals(1, card.get("q4").getErrorNum());
        assertEquals("1", card.get("q1").getqNum());
    }

    @Test
    public void aMultipleChoiceAnswerMissingAMiddleOptionGetsHalfMarks() {
        // Standard ACD, student AD, full score "4": the answer is incomplete but has no wrong
        // option, so qresult is "3" and the score is 4 × ½ = 2, as a BigDecimal.
        Map<String, Object> r = MutiQuestionType.mutiQuestionType("ACD", "AD", "4");
        assertEquals("3", r.get("qresult"));
        assertEquals(2, ((java.math.BigDecimal) r.get("score")).doubleValue(), 0.001);
    }

    @Test
    public void marksOnADeviceSetToGerman() throws Exception {
        LogicTestEnv.freshContext();
        Locale before = Locale.getDefault();
        // The default locale is changed for the whole JVM, so the finally block restores it for
        // the tests that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(paperFile("paper.xml"), paperFile("answer.xml"), STUDENT);
            assertEquals(8, result.getTestScore().doubleValue(), 0.001);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aPassageCorrectionShowsTheExplanationOfTheFixTheStudentMade() {
        AnswerResolveInputObj mistake = new AnswerResolveInputObj();
        // Two accepted fixes for mistake "1", joined by "||", worth 1 point.
        mistake.setText("A:3:is||A:3:was");
        mistake.setScore("1");
        mistake.setDesc("is或was");
        Map<String, AnswerResolveInputObj> answer = new LinkedHashMap<>();
        answer.put("1", mistake);
        // The student's answer holds two edits separated by a comma; the mark data must echo back
        // the word the student supplied.
        Map<String, Object> r = ParaCorrectQuestionType.paraCorrectQuestionType(answer, "D:1,A:3:is", "1");
        String mark = (String) r.get("markdata");
        assertTrue(mark, mark.contains("<user_answer><![CDATA[is]]></user_answer>"));
    }
}
