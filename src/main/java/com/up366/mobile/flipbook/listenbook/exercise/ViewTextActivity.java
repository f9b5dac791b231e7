package com.up366.mobile.flipbook.listenbook.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * A listening question's text (its analysis page, by the bookId, chapterId and questionId extras),
 * read from the chapter where the middle logic layer downloaded it. On the ui generation's text
 * layout, whose play button and progress drive that generation's audio and stay hidden here.
 */
@ContentView(R.layout.question_text_activity_content)
public class ViewTextActivity extends BaseActivity {
    @ViewInject(R.id.question_text_activity_webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        gone(findViewById(R.id.question_text_activity_play_button), findViewById(R.id.question_text_activity_progress_bar));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        Intent intent = getIntent();
        webView.loadUrl("file:///" + FlipbookFileHelper.getFlipBookAnalysisPath(intent.getStringExtra("bookId"),
                intent.getStringExtra("chapterId"), intent.getStringExtra("questionId")));
    }
}
