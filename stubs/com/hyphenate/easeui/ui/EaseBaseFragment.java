// Stands in for the EaseUI library (the IM SDK's UI kit, not available here): the base of its fragments,
// hosted by an EaseBaseActivity.
package com.hyphenate.easeui.ui;

import android.support.v4.app.Fragment;

public class EaseBaseFragment extends Fragment {
}
