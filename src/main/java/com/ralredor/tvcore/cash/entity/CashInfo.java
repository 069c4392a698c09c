/*
 * Plain data holder for a cash account summary: an amount, a login-and-withdraw status code, a
 * withdrawal quota, the total withdrawn and the number of withdrawals, and a day count. Each value
 * is an int that can be read or written directly or through its getter and setter.
 */
package com.ralredor.tvcore.cash.entity;

import androidx.annotation.Keep;

@Keep
public class CashInfo {

  /**
   * Every field is a primitive int, so a value that is never set reads as 0, not null.
   */
  public int amount;
  public int loginAndWithdrawStatus;
  public int withdrawalQuota;
  public int totalWithdrawn;
  public int totalWithdrawnCount;
  public int unLoginMobileDays;

  public int getAmount() {
    return amount;
  }

  public int getLoginAndWithdrawStatus() {
    return loginAndWithdrawStatus;
  }

  public int getWithdrawalQuota() {
    return withdrawalQuota;
  }

  public int getTotalWithdrawn() {
    return totalWithdrawn;
  }

  public int getUnLoginMobileDays() {
    return unLoginMobileDays;
  }

  public int getTotalWithdrawnCount() {
    return totalWithdrawnCount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public void setLoginAndWithdrawStatus(int loginAndWithdrawStatus) {
    this.loginAndWithdrawStatus = loginAndWithdrawStatus;
  }

  public void setWithdrawalQuota(int withdrawalQuota) {
    this.withdrawalQuota = withdrawalQuota;
  }

  public void setTotalWithdrawn(int totalWithdrawn) {
    this.totalWithdrawn = totalWithdrawn;
  }

  public void setTotalWithdrawnCount(int totalWithdrawnCount) {
    this.totalWithdrawnCount = totalWithdrawnCount;
  }

  public void setUnLoginMobileDays(int unLoginMobileDays) {
    this.unLoginMobileDays = unLoginMobileDays;
  }
}
