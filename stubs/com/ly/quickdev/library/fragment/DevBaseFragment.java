/*
 * Stand-in for the quickdev library's base fragment (com.ly.quickdev.library, a library this
 * app copied only in part): the support-library fragment that DevBaseListFragment builds on.
 */
package com.ly.quickdev.library.fragment;

import android.support.v4.app.Fragment;

public abstract class DevBaseFragment extends Fragment {
}
