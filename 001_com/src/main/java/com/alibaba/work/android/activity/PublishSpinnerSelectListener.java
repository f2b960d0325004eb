/*
 * When a first-level category is chosen on AliwayPublishPostActivity, stores its code as the
 * default category. It then fills the second-level spinner with the names getTypeNames returns for
 * that code, or hides that spinner when the result is null. A new adapter and a new
 * SpinnerSelectListener are created on every selection.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PublishSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final AliwayPublishPostActivity activity;

    PublishSpinnerSelectListener(AliwayPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Integer.decode also accepts "0x" hex and leading-zero octal, so a code "010" is looked
        // up as 8, not 10.
        List<String> data = activity.getTypeNames(activity.categoryMap, Integer.decode(activity.categories.get(position).code));

        // Keeps the raw string code, not the decoded number.
        activity.defaultCategoryId = activity.categories.get(position).code;

        //创建一个ArrayAdapter<String>对象  
        if (data != null) {
            activity.firstAdapter = new SpinnerDropDownAdapter(this, activity,
                    android.R.layout.simple_spinner_item, data, data);

            //设置下拉列表的风格  
            activity.firstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //将adapter 添加到spinner中  
            activity.secondCategory.setAdapter(activity.firstAdapter);

            //添加Spinner事件监听  
            activity.secondCategory.setOnItemSelectedListener(new SpinnerSelectListener(this));

            activity.secondCategory.setVisibility(View.VISIBLE);

        } else {
            // A null result hides the second spinner but leaves its previous adapter in place.
            activity.secondCategory.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
