/*
 * A command whose execute calls selectAll(true) on its IEditReceiver. The receiver is given
 * through the constructor or setReceiver and must be set before execute.
 */
package com.torbetro.hushi.tab5_my.edit_operate;

/**
 * 全选命令
 */
public class SelectAllCommand implements IEditCommand {
    private IEditReceiver receiver;

    public SelectAllCommand() {
    }

    public SelectAllCommand(IEditReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void setReceiver(IEditReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public IEditReceiver getReceiver() {
        return this.receiver;
    }

    @Override
    public void execute() {
        receiver.selectAll(true);
    }
}
