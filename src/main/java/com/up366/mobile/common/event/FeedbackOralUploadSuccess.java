/*
 * Empty marker event with no fields; its type is the signal.
 */
package com.up366.mobile.common.event;

public class FeedbackOralUploadSuccess {
}
