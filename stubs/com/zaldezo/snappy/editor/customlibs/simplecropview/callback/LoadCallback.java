// Small replacement for the crop widget's load callback, written from CropActivity's use of it
// (the original widget is outside code that no registry serves).
package com.zaldezo.snappy.editor.customlibs.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
