/*
 * Single-method callback signalling that some operation has finished.
 */
package com.obberex.worldcup2018b.listener;

public interface CompletionCallback {
    void onComplete();
}
