// Stand-in for ShareSDK's WeChat share platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    /** WeChat is not installed here. */
    @Override
    public boolean isClientValid() {
        // Always false here; ShareSDK checks for the WeChat app.
        return false;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
