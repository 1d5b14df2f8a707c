/*
 * Base contract: a command performs its one action through execute.
 */
package com.torbetro.hushi.tab5_my.edit_operate;

/**
 * 命令接口
 */
public interface ICommand {
    void execute();
}
