/*
 * Carries one TuPianYanZhengMa object as JsonData beside the BaseResult fields. The stored
 * reference is returned unchanged, and it is null before the setter runs.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 图片验证码结果类
 */
public class TuPianYanZhengMaResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private TuPianYanZhengMa JsonData;

    public TuPianYanZhengMa getJsonData() {
        return JsonData;
    }

    public void setJsonData(TuPianYanZhengMa jsonData) {
        JsonData = jsonData;
    }
}
