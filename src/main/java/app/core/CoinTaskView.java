/*
 * Declares the view side of a coin and task screen: show, hide, clear, refresh and reload hooks,
 * an empty state, and setters for coin info, events, tasks held in a String-keyed HashMap, and
 * member-center groups.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;

import java.util.HashMap;
import java.util.List;

public interface CoinTaskView {
    void clear();

    FragmentManager getPresenter();

    void onHide();

    void onShow();

    void refresh();

    void reload();

    void setCoinBalance(CoinInfo coinInfo);

    void setCoinInfo(CoinInfo coinInfo);

    void showEmpty();

    void updateEvents(List<PcEventInfo> list);

    void updateMemberCenter(List<MemberAdGroup> list, CoinInfo coinInfo, HashMap<String, TaskInfo> hashMap);

    void updateTasks(HashMap<String, TaskInfo> hashMap);
}
