/*
 * Empty marker interface; implementing it adds only a type, no members.
 */
package com.up366.mobile.course.live.tencent.emoji

interface DataSpan {}
