package com.up366.mobile.homework.exercise.model;

/**
 * What a marked vocabulary test hands back to the screen that asked for it
 * (VocabularyHelper.submitResult); its scores stand on the test's ExerciseData.
 */
public class VocabularyReportData {
}
