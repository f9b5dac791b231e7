/*
 * Walks from the shell's wrong-question tab to the word notebook and checks its words and its rank
 * tab by their shown text. It uses MidScreensTestEnv's tap, awaitText and follow, while
 * MidScreensTest signs in before the test and closes the screens after it. The h1600dp qualifier
 * makes the screen tall enough for the rows sought to be laid out and shown.
 */
package com.up366.mobile.wordnote;

import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;

import com.up366.mobile.R;
import com.up366.mobile.wordnote.wordlist.WordNoteListActivity;
import com.up366.mobile.welcome.MainVKActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The word notebook, from the shell's wrong-question tab: its words and its class ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WordNotebookTest extends MidScreensTest {
    @Test
    public void wordsOfTheNotebook() {
        MainVKActivity shell = MidScreensTestEnv.openShell();
        tap(shell.findViewById(R.id.mvk_tab_errorque));
        // rowOf climbs from the found text to the list's row, so the tap goes to the view that the
        // list handles.
        tap(rowOf(awaitText(shell.findViewById(R.id.is_error_que_pull_refresh_list), "英语生词本")));
        // follow takes the intent that the shell started and opens the notebook screen from it.
        WordNoteListActivity words = follow(shell, WordNoteListActivity.class);
        awaitText(root(words), "journey");
        awaitText(root(words), "decide");
        // The rank tab lists classmates, found by their names.
        tap(words.findViewById(R.id.word_note_tab_rank));
        awaitText(root(words), "王芳");
        awaitText(root(words), "刘洋");
    }
}
