/*
 * A command whose execute calls showCheckBox(false) on its IEditReceiver. The receiver is supplied
 * by the constructor or by setReceiver and must be set before execute.
 */
package com.torbetro.hushi.tab5_my.edit_operate;

/**
 * 隐藏命令
 */
public class HideCheckBoxCommand implements IEditCommand {
    private IEditReceiver receiver;

    public HideCheckBoxCommand() {
    }

    public HideCheckBoxCommand(IEditReceiver receiver) {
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
        receiver.showCheckBox(false);
    }
}
