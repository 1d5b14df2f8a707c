/*
 * Extends the command contract with a replaceable IEditReceiver as the target of execute.
 */
package com.torbetro.hushi.tab5_my.edit_operate;

/**
 * 编辑命令接口
 */
public interface IEditCommand extends ICommand {
    void setReceiver(IEditReceiver receiver);

    IEditReceiver getReceiver();
}
