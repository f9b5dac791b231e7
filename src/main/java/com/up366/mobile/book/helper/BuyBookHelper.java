/*
 * Opens the purchase confirmation screen from the study activity for a product whose numeric id is
 * turned into a string and wrapped in a BuyGood.
 */
package com.up366.mobile.book.helper;

import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.logic.model.BuyGood;
import com.up366.mobile.me.balanceorder.MeConfirmBuyActivity;

public class BuyBookHelper {
    private final StudyActivity context;
    private final BookInfoStudy book;

    public BuyBookHelper(StudyActivity studyActivity, BookInfoStudy book) {
        this.context = studyActivity;
        this.book = book;
    }

    public void buy(int productId){
        MeConfirmBuyActivity.startActivity(context, new BuyGood(String.valueOf(productId)));
    }

}
