// Small replacement for com.warkiz.widget.SeekParams (no registry serves it), written from
// LiveFilterActivity's calls: whether a seek came from the user.
package com.warkiz.widget;

public class SeekParams {

    public boolean fromUser;

    public SeekParams(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
