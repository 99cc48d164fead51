// Stand-in for ShareSDK's share listener: the outcome of a share is reported through it.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> values);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
