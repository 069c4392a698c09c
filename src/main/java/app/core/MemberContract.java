package app.core;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.sign.entity.SignInfo;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;

import java.util.List;

/**
 * The member centre's presenter: the data its screen shows, what the data loads tell it, and
 * what the user picks on the screen.
 */
public interface MemberContract {
    void onDestroy();

    CashInfo getCashInfo();

    CoinInfo getCoinInfo();

    SignInfo getSignInfo();

    List<PcEventInfo> getPcEventList();

    FamilyAccountInfo getFamilyAccountInfo();

    // Told by the data loads.
    void refreshViews();

    void onDialogDismiss();

    void onTempCoinExchangeFail();

    void refreshAll();

    void onTaskFinished();

    void onResume();

    void showEmpty();

    void reload();

    void loadData();

    void refreshGroups(List<MemberAdGroup> groups);

    void refreshCoins();

    // What the user picked.
    void onItemClick(MemberAdGroup adGroup, MemberAdItem memberAdItem, CoinInfo coinInfo, TaskInfo taskInfo);

    void onAdPcEvent(MemberAdGroup adGroup, PcEventInfo pcEventInfo, CoinInfo coinInfo);

    void showQrcode(FamilyAccountInfo info);
}
