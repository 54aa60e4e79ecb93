/*
 * Account lookups and writes on MyBatis-Plus's ServiceImpl: lookup by business user id and the
 * duplicate check build lambda queries, while save and edit hand off to the inherited insert and
 * update by id.
 */
package com.teldatro.community.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.teldatro.community.entity.Account;
import com.teldatro.community.mapper.AccountMapper;
import com.teldatro.community.service.AccountService;

import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl extends ServiceImpl<AccountMapper, Account> implements AccountService {

    @Override
    public Account getAccountByBusinessUserId(Integer businessUserId) {
        // one() gives null when no row matches and fails when more than one account holds this
        // business user id.
        return lambdaQuery().eq(Account::getBusinessUserId, businessUserId).one();
    }

    @Override
    public boolean checkDuplicate(String userName, String mobilePhone, Integer businessUserId) {
        // The three conditions are joined by OR, so one matching field is enough, and exists()
        // only asks whether any row matches; for example name "none", phone "none" and a taken
        // business user id gives true.
        return lambdaQuery().eq(Account::getUserName, userName).or().eq(Account::getMobilePhone, mobilePhone)
                .or().eq(Account::getBusinessUserId, businessUserId).exists();
    }

    @Override
    public void saveAccount(Account account) {
        save(account);
    }

    @Override
    public void editAccount(Account account) {
        // Needs the id set; by MyBatis-Plus's default field strategy updateById writes only
        // non-null fields, so fields left null keep their stored values.
        updateById(account);
    }

}
