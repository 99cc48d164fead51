/*
 * Shows a bottom dialog for choosing how many of a product to buy. It displays the name, promotion
 * price and picture, and plus and minus buttons edit the number field. The caller reads the number
 * with getEt_num and attaches its own confirm listener. The views are bound in onCreate, which
 * runs on the first show().
 */
package com.dortatix.jieruyixue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.entity.Product;

/**
 * 选择购买数量的底部对话框（加入购物车、立即购买）；确定按钮交给调用者的点击监听
 */
public class ProductGuiGeDialog extends Dialog {

    private Product product;
    private EditText et_num;
    private TextView tv_confirm;

    public ProductGuiGeDialog(Context context, int theme, Product product) {
        super(context, theme);
        this.product = product;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_guige);
        // The width is set after setContentView, so the bottom sheet spans the screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        et_num = (EditText) findViewById(R.id.et_num);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(product.getName());
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + product.getPromotionPrice());
        MyApplication.getBitmapUtilsInstance().display((ImageView) findViewById(R.id.iv), product.getPic(),
                MyApplication.getInstance().getDefaultConfig());
        View.OnClickListener jiaJian = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 1.
                int num = TextUtils.isEmpty(getEt_num()) ? 1 : Integer.parseInt(getEt_num());
                // Minus stops at 1: from "3" it gives 2, and from "1" it stays at 1. Plus on an
                // empty field gives 2.
                num = v.getId() == R.id.iv_jia ? num + 1 : Math.max(1, num - 1);
                et_num.setText(num + "");
            }
        };
        findViewById(R.id.iv_jia).setOnClickListener(jiaJian);
        findViewById(R.id.iv_jian).setOnClickListener(jiaJian);
    }

    /**
     * Returns the trimmed text, which may be empty; callers parse it themselves.
     */
    public String getEt_num() {
        return et_num.getText().toString().trim();
    }

    /**
     * Call after show(): the button is looked up in onCreate.
     */
    public void setOnClickListener(View.OnClickListener l) {
        tv_confirm.setOnClickListener(l);
    }
}
