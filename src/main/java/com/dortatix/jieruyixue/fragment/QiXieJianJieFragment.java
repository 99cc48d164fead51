/*
 * Empty fragment that inherits all of its behaviour from BaseFragment.
 */
package com.dortatix.jieruyixue.fragment;

public class QiXieJianJieFragment extends BaseFragment {
}
