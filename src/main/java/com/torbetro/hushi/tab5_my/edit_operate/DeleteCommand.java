/*
 * A command whose execute calls delete on its IEditReceiver. The receiver comes from the
 * constructor or from setReceiver and must be set before execute runs.
 */
package com.torbetro.hushi.tab5_my.edit_operate;

/**
 * 删除命令
 */
public class DeleteCommand implements IEditCommand {
    private IEditReceiver receiver;

    public DeleteCommand() {
    }

    public DeleteCommand(IEditReceiver receiver) {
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
        receiver.delete();
    }
}
