package com.up366.logic.homework;

import com.up366.logic.homework.logic.paper.answersheet.AnswerSheet;

/**
 * A cell of the answer card, over its answer sheet entry. Type 1 is a question, 0 a composite's
 * or a section's head, which gets no cell.
 */
public class AnswerCardData {
    private AnswerSheet sheetData;

    public AnswerSheet getSheetData() {
        return sheetData;
    }

    public void setSheetData(AnswerSheet sheetData) {
        this.sheetData = sheetData;
    }

    public int getType() {
        return sheetData.getType() < 0 ? 0 : 1;
    }

    public String getKey() {
        return sheetData.getKey();
    }

    public String getName() {
        return sheetData.getqNum();
    }

    public int getBigPos() {
        return sheetData.getBigPageIndex();
    }

    public int getSmallPos() {
        return sheetData.getSmallPageIndex();
    }

    public int getState() {
        return sheetData.getStatus();
    }

    public int getResult() {
        return sheetData.getResult();
    }
}
