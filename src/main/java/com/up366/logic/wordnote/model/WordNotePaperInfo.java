package com.up366.logic.wordnote.model;

import com.up366.logic.errorque.model.ErrorQueBaseInfo;

/**
 * A paper of a word's questions to practise until the word is known.
 */
public class WordNotePaperInfo extends ErrorQueBaseInfo {
}
