/*
 * Text view whose shown text is rebuilt from three fields on every setter, so the fields can be
 * set in any order.
 */
package com.up366.mobile.ui.flipbook.speech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A book's name on its catalog page, followed by its price while the book is not bought.
 */
public class BookNameTextView extends TextView {
    private String title = "";
    private float price;
    private boolean needBuy;

    public BookNameTextView(Context context) {
        super(context);
    }

    public BookNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        show();
    }

    public void setPrice(float price) {
        this.price = price;
        show();
    }

    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
        show();
    }

    private void show() {
        // The price is appended only when buying is needed and the price is above zero, with two
        // decimals after two spaces. Example: title "Book" and price 12.5 give "Book  ￥12.50"; a
        // price of 0 shows only the title.
        setText(needBuy && price > 0 ? title + String.format(Locale.CHINA, "  ￥%.2f", price) : title);
    }
}
