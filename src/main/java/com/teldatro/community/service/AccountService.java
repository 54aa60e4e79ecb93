package com.teldatro.community.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.teldatro.community.entity.Account;

public interface AccountService extends IService<Account> {

    Account getAccountByBusinessUserId(Integer businessUserId);

    /**
     * True when an account already has the same user name, or the same phone, or the same
     * business user id.
     */
    boolean checkDuplicate(String userName, String mobilePhone, Integer businessUserId);

    void saveAccount(Account account);

    void editAccount(Account account);

}
