/*
 * Serves the signed-in caller's own account. It reads the account, creates one when the token's
 * business user has none, and updates selected profile fields. Every handler gets its identity
 * from LocalStorageUtils, which the request filter fills before any handler runs. The stored id is
 * an account id everywhere except createAccount, where it is the business user id.
 */
package com.teldatro.community.controller;

import com.teldatro.community.entity.Account;
import com.teldatro.community.response.BaseResult;
import com.teldatro.community.response.ExceptionEnum;
import com.teldatro.community.service.AccountService;
import com.teldatro.community.util.LocalStorageUtils;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("account")
public class AccountController {

    @Resource
    private AccountService accountService;

    @GetMapping("getAccountInfo")
    public BaseResult getAccountInfo() {
        // The stored id is the local account id here. If no account has it, the error enum result
        // is returned instead of null data.
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        Account account = accountService.getById(accountId);
        if (account != null) {
            return BaseResult.success(account);
        }
        return BaseResult.error(ExceptionEnum.RESULT_FAILED);
    }

    @PostMapping("createAccount")
    public BaseResult createAccount(@RequestBody Account account) {
        // Only this path is let through without an account. For every caller of it the filter
        // stored the token's business user id here, not an account id.
        Integer businessUserId = LocalStorageUtils.getStorageInfo().getUserId();
        // With no stored id nothing is checked or saved, yet the unsaved request body still comes
        // back as success.
        if (businessUserId != null) {
            // The service judges a duplicate from user name, mobile phone and business user id. A
            // true result returns before anything is set or saved.
            boolean isDuplicate = accountService.checkDuplicate(account.getUserName(), account.getMobilePhone(), businessUserId);
            if (isDuplicate) {
                return BaseResult.error("PHONE_REGISTERED");
            }
            // The business owner and creation time are set by the server, replacing any values the
            // client sent.
            account.setBusinessUserId(businessUserId);
            account.setCreateTime(LocalDateTime.now());
            accountService.saveAccount(account);
        }
        return BaseResult.success(account);
    }

    @PostMapping("editAccount")
    public BaseResult editAccount(@RequestBody Account account) {
        Integer accountId = LocalStorageUtils.getStorageInfo().getUserId();
        Account currentAccount = accountService.getById(accountId);
        // A null field in the body means leave it unchanged, so a client can send only what it
        // edits. A field cannot be cleared to null this way.
        if (account.getName() != null) {
            currentAccount.setName(account.getName());
        }
        if (account.getThumbUrl() != null) {
            currentAccount.setThumbUrl(account.getThumbUrl());
        }
        if (account.getBackgroundUrl() != null) {
            currentAccount.setBackgroundUrl(account.getBackgroundUrl());
        }
        if (account.getSignature() != null) {
            currentAccount.setSignature(account.getSignature());
        }
        if (account.getEnterpriseName() != null) {
            currentAccount.setEnterpriseName(account.getEnterpriseName());
        }
        if (account.getPosition() != null) {
            currentAccount.setPosition(account.getPosition());
        }
        accountService.editAccount(currentAccount);
        // The response echoes the request body, not the merged account that was saved.
        return BaseResult.success(account);
    }

}
