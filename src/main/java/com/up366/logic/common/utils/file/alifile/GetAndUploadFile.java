/*
 * Declares an empty public class with no fields or methods.
 */
package com.up366.logic.common.utils.file.alifile;

public class GetAndUploadFile {
}
