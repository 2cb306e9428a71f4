/*
 * Callbacks from a list to its host: delete count changes, whether items remain, item clicks and
 * delete-button clicks.
 */
package com.live.edu.ui.mine;

import android.view.View;

public interface UpdateCompleteButtonListener {
    void updateDeleteCount(int deleteCount);//通知更新删除计数
    void updateCompleteButton(boolean itemsExist);//通知更新按钮文字
    void onItemClick(View v, int type,String type_name,int collect_id,int opened );
    void onDeleteBtnCilck(View view, int deleteCount);//删除按钮点击监听
}
