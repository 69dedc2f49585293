package com.pellevex.anjia.lock.lockmanage.presenter;

/**
 * Lock and user actions. Each one relies on the view its implementation was built with.
 */
public interface LocksByUsePresenter {
    //获取锁列表信息
    void getLocksByUser();

    //获取关联用户信息
    void getUsersByLock();

    //删除子用户
    void deleteSubUser(String msgId);

    //同步锁信息
    void syncLockinfo();

    //删除锁
    void deleteLock();

    //获取管理员锁列表信息
    void getAdminLocks();

    //修改用户姓名
    void modifyUserName();

    //确认添加锁（待处理信息）
    void confirmAddLock(long id, String msgId);

    //打开E家锁
    void openEHomeLock();
}
