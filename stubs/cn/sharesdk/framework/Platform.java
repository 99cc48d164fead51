// Stand-in for ShareSDK's Platform (a share target such as WeChat or QQ). No social network can be reached
// here: a share hands its parameters to the target and completes through the caller's listener, on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    /** The action reported to listeners for a share. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    /** Whether the platform's own client app is installed on the device. */
    public boolean isClientValid() {
        // Always true here; ShareSDK checks that the platform's app is installed.
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        // With no listener this stub shares nothing; ShareSDK still shares.
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isClientValid()) {
                    l.onError(Platform.this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
                    return;
                }
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("title", params.title);
                values.put("text", params.text);
                values.put("url", params.url);
                l.onComplete(Platform.this, ACTION_SHARE, values);
            }
        });
    }

    public void removeAccount(boolean removeCookie) {
    }

    /** What a share sends: title, text, links and image. */
    public static class ShareParams {
        public int shareType;
        public String title;
        public String text;
        public String titleUrl;
        public String url;
        public String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
