package com.torbetro.hushi.tab5_my.edit_operate;

/**
 * 处理接口
 */


public interface IReceiver {
    /**
     * 全选或取消全选
     *
     * @param isSelectAll
     */
    void selectAll(boolean isSelectAll);

    /**
     * 删除选中
     */
    void delete();

}
