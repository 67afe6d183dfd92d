/*
 * Pairs a queued bubble code with a flag set for codes queued by a booster.
 */
package com.elnevex.match3.core.components;

final class QueuedBubble{
    public String code;
    public boolean booster;
    public QueuedBubble(String code, boolean booster) {
        super();
        this.code = code;
        this.booster = booster;
    }
}
