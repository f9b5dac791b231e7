/*
 * Work whose returned object runInTryCatch places under the data key.
 */
package com.up366.mobile.book.jsinterface;

public interface IRunnableResult {
    Object run();
}
