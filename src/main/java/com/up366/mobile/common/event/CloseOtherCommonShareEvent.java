/*
 * Event carrying one image path string in a public final field.
 */
package com.up366.mobile.common.event;

public class CloseOtherCommonShareEvent {
    public final String imgPath;
    public CloseOtherCommonShareEvent(String path){
        imgPath=path;
    }
}
