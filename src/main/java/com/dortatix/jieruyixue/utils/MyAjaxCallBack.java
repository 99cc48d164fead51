/*
 * Adapts afinal's string AjaxCallBack to a JSON envelope from the server. A transport failure
 * reaches onReceiveError with the library's message. A successful body is parsed, its Msg and Code
 * are copied into static User fields, and DevIdentity is copied while it is still empty. Then
 * either the JsonData string goes to onReceiveData or Msg goes to onReceiveError. Subclasses
 * supply the three abstract hooks.
 */
package com.dortatix.jieruyixue.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dortatix.jieruyixue.bean.User;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyAjaxCallBack extends AjaxCallBack<String> {

    public abstract void onReceiveData(String data);


    public abstract void onReceiveError(String msg);

    public abstract void onReLogin();


    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        onReceiveError(strMsg);
    }

    @Override
    public void onSuccess(String t) {

        super.onSuccess(t);
        try {
            JSONObject json = new JSONObject(t);
            Log.i("LoginInfo", "--==" + json.toString());
            // getBoolean, getString and getInt throw JSONException on a missing or mistyped key,
            // so Success, Msg and Code must all be present or the response goes to the catch
            // block, even when Success is true.
            boolean isSuccess = json.getBoolean("Success");
            User.msg = json.getString("Msg");
            User.code = json.getInt("Code");
            // DevIdentity is stored from the first response that carries it and is never
            // overwritten. While it is still empty, a response without that key fails into the
            // catch block.
            if (TextUtils.isEmpty(User.DevIdentity))
                User.DevIdentity = json.getString("DevIdentity");

            if (isSuccess) {
                // JsonData is passed on as a raw string, so each subclass parses its own payload.
                String data = json.getString("JsonData");
                onReceiveData(data);
            } else {
                onReceiveError(User.msg);
            }

        } catch (JSONException e) {
            // A malformed body or a missing key prints the stack trace and reports the parser's
            // message through onReceiveError.
            e.printStackTrace();
            onReceiveError(e.getMessage());
        }

    }
}
