/*
 * Contract for a source of per-user account data. It has getters for sign, coin, cash, task, event
 * and family account state. It has refresh methods for five of these areas: task, coin, cash, sign
 * and family. It has setters for the user id, the token and the temporary coins.
 */
package app.core;

import com.ralredor.newlive.sign.entity.SignInfo;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.coin.entity.TempCoinInfo;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;

import java.util.HashMap;
import java.util.List;

public interface UserInfoProvider {
    SignInfo getSignInfo();
    CoinInfo getCoinInfo();
    CashInfo getCashInfo();
    HashMap<String, TaskInfo> getTaskMap();
    List<PcEventInfo> getPcEvents();
    FamilyAccountInfo getFamilyAccount();
    void refreshTask();
    void refreshCoin();
    void refreshCash();
    void refreshSign();
    void refreshFamily();
    void setUserId(String userId);
    void setToken(String token);
    void setTempCoins(List<TempCoinInfo> tempCoinInfos);
}
