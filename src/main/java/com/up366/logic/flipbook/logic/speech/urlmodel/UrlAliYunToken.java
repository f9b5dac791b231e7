package com.up366.logic.flipbook.logic.speech.urlmodel;

/**
 * The object storage's short-lived credentials and bucket (the ui generation's UrlAliYunToken),
 * under the name this layer parses them by.
 */
public class UrlAliYunToken extends com.up366.mobile.logic.flipbook.speech.urlmodel.UrlAliYunToken {
}
