/**
 * Stand-in for the Gensee live SDK (com.gensee.taskret), which no registry serves: the result of a
 * request made in a live room.
 */
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean isSucceed, int id, String desc);
}
