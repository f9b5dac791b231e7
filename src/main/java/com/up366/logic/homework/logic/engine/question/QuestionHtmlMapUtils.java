package com.up366.logic.homework.logic.engine.question;

import com.up366.mobile.book.exercise.ExerciseResourceHelper;

/**
 * The page of the exercise resources that shows a question of a type.
 */
public class QuestionHtmlMapUtils {

    public static String convertUrlByType(int type) {
        return "file://" + ExerciseResourceHelper.getExerciseRootDir() + "/homework/question.html?type=" + type;
    }
}
