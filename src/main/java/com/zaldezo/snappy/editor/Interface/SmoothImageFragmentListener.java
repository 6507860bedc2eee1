/*
 * Callback contract reporting edit start and completion, plus white and smooth float changes.
 */
package com.zaldezo.snappy.editor.Interface;

public interface SmoothImageFragmentListener {

    void onEditStarted();

    void OnEditCompleted();

    void onWhiteChanged(float whiteProgress);

    void onSmoothChanged(float smoothProgress);


}
