// Small replacement for com.warkiz.widget.OnSeekChangeListener (no registry serves it), written from
// LiveFilterActivity's calls: IndicatorSeekBar's change events.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
