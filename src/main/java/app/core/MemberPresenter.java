/*
 * Connects a member-center CoinTaskView to a MemberCenterPresenter data source, which it creates
 * with itself as the contract. It pushes coin, event and task data into the view and turns
 * grid-item clicks into dialogs or data-source actions. onItemClick branches on the item's
 * attribute type: temporary coins (100), tasks (5) and everything else as goods or ads. Dialog
 * fragments are shown through view.getPresenter(). The exchange and reward callbacks report their
 * results through one shared tip dialog and refresh tasks on success. setView must run before any
 * method that uses view without a null check.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.GridGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.SkuInfo;
import com.ralredor.newlive.sign.entity.SignInfo;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.coin.entity.TempCoinInfo;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;
import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.List;

public class MemberPresenter implements MemberContract {

    /**
     * Set only through setView. Most methods dereference it without checking it.
     */
    public CoinTaskView view;

    public Context context;
    /**
     * Created on the first non-reward goods click and reused afterwards. refreshViews pushes fresh
     * coin info into it whenever it exists.
     */
    public ExchangeDialogFragment exchangeDialog;
    /**
     * Created once by showTip and then reused. Later messages only replace its content.
     */
    public MemberTipDialog tipDialog;
    public UserInfoProvider dataSource;

    /**
     * Set to true once in onResume when the stored sound counter is positive. setSoundPlayed can
     * reset it.
     */
    public boolean soundPlayed = false;

    /**
     * On success the subtitle joins sp1, unit and code, so sp1 "10", unit "x" and code "AB"
     * produce "10xAB". onCodeEntered shows the received string as the failure message.
     */
    public SkuSelectCallback exchangeCallback = new SkuSelectCallback() {
        @Override
        public void onSkuChosen(SkuInfo skuInfo, String code) {
            String title = context.getString(R.string.exchange_goods_success_title);
            String subtitle = context.getString(R.string.exchange_goods_success_subtitle, skuInfo.getSp1() + skuInfo.getUnit() + code);
            showDialog(title, subtitle);
            dataSource.refreshTask();
        }

        @Override
        public void onCodeEntered(String code) {
            String title = context.getString(R.string.exchange_goods_fail_title);
            showDialog(title, code);
        }
    };

    /**
     * Success shows fixed strings and refreshes tasks. Failure shows the message supplied by the
     * caller.
     */
    public StatusListener rewardCallback = new StatusListener() {
        @Override
        public void onFinished() {
            String title = context.getString(R.string.reward_success_title);
            String content = context.getString(R.string.reward_success_subtitle);
            showDialog(title, content);
            dataSource.refreshTask();
        }

        @Override
        public void onFailed(String msg) {
            String title = context.getString(R.string.reward_fail_title);
            showDialog(title, msg);
        }
    };


    public MemberPresenter(Context context) {
        this.context = context;
        // The data source receives this presenter and calls back into its contract methods.
        dataSource = new MemberCenterPresenter(this);
    }

    /**
     * Only the first call's title and content reach MemberTipDialog.show. Later calls do nothing
     * because the dialog already exists.
     */
    public final void showTip(String title, String content) {
        if (tipDialog == null) {
            tipDialog = MemberTipDialog.show(title, content);
        }
    }

    public final void showDialog(String title, String content) {
        showTip(title, content);
        // Overwriting the content is what makes a reused dialog show the current message instead
        // of the first one.
        tipDialog.setContent(title, content);
        tipDialog.show(view.getPresenter(), "MemberTipDialogFragment");
    }

    @Override
    public void onDestroy() {

    }

    public void onClose() {
        dataSource.refreshFamily();
    }

    @Override
    public CashInfo getCashInfo() {
        // These getters return null only when there is no data source; otherwise they pass its
        // result through unchanged.
        if (dataSource != null) {
            return dataSource.getCashInfo();
        }
        return null;
    }

    @Override
    public void refreshViews() {
        // Unlike refreshAll, this sets the balance through setCoinBalance and does not update
        // tasks.
        view.setCoinBalance(dataSource.getCoinInfo());
        view.updateEvents(dataSource.getPcEvents());
        if (exchangeDialog != null) {
            exchangeDialog.setCoinInfo(dataSource.getCoinInfo());
            exchangeDialog.refreshContent();
        }
    }

    @Override
    public void onDialogDismiss() {
        if (dataSource != null) {
            dataSource.refreshCash();
        }
    }

    @Override
    public CoinInfo getCoinInfo() {
        if (dataSource != null) {
            return dataSource.getCoinInfo();
        }
        return null;
    }

    @Override
    public SignInfo getSignInfo() {
        if (dataSource != null) {
            return dataSource.getSignInfo();
        }
        return null;
    }

    @Override
    public List<PcEventInfo> getPcEventList() {
        if (dataSource != null) {
            return dataSource.getPcEvents();
        }
        return null;
    }

    @Override
    public void onTempCoinExchangeFail() {
        ToastUtils.showResToastDuration(context, R.string.exchange_temp_coin_fail, R.drawable.ic_negative);
        view.onHide();
    }

    @Override
    public FamilyAccountInfo getFamilyAccountInfo() {
        if (dataSource != null) {
            return dataSource.getFamilyAccount();
        }
        return null;
    }

    @Override
    public void refreshAll() {
        view.updateEvents(dataSource.getPcEvents());
        view.setCoinInfo(dataSource.getCoinInfo());
        view.updateTasks(dataSource.getTaskMap());
    }

    @Override
    public void onTaskFinished() {
        if (view != null) {
            view.onShow();
            view.updateEvents(dataSource.getPcEvents());
        }
    }

    public void setView(CoinTaskView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        // Only records the flag. The counter is read from SoundHelper under the key
        // "sound_temp_coin".
        if (!soundPlayed && SoundHelper.getInstance(context).getInt("sound_temp_coin") > 0) {
            soundPlayed = true;
        }
        // The same three updates as loadData and refreshAll: events, coin info, then the task map.
        view.updateEvents(dataSource.getPcEvents());
        view.setCoinInfo(dataSource.getCoinInfo());
        view.updateTasks(dataSource.getTaskMap());
    }

    public void setSoundPlayed(boolean soundPlayed) {
        this.soundPlayed = soundPlayed;
    }

    @Override
    public void showEmpty() {
        view.showEmpty();
    }

    @Override
    public void reload() {
        view.reload();
    }

    @Override
    public void loadData() {
        view.updateEvents(dataSource.getPcEvents());
        view.setCoinInfo(dataSource.getCoinInfo());
        view.updateTasks(dataSource.getTaskMap());
    }

    @Override
    public void refreshGroups(List<MemberAdGroup> groups) {
        // Guarded because the data source may report groups before a view has been set.
        if(view != null){
            view.updateMemberCenter(groups, dataSource.getCoinInfo(), dataSource.getTaskMap());
        }
    }

    @Override
    public void refreshCoins() {
        view.setCoinInfo(dataSource.getCoinInfo());
    }

    @Override
    public void onItemClick(MemberAdGroup adGroup, MemberAdItem memberAdItem, CoinInfo coinInfo, TaskInfo taskInfo) {
        // A null item is ignored. Login groups refresh the view before the attribute check, so
        // they work without an attribute. adGroup must be non-null.
        if (memberAdItem == null) {
            return;
        }
        if (GridGroup.ADAPTER_TYPE_LOGIN == adGroup.getAdapterType()) {
            view.refresh();
            return;
        }
        if (memberAdItem.getAttribute() == null) {
            return;
        }
        if (memberAdItem.getAttribute().getType() == 100) {
            //临金币点击
            if (coinInfo != null && coinInfo.getTempCoin() != null && coinInfo.getTempCoin().size() > 0) {
                // index counts only non-null entries and at most three are kept. Example: [a,
                // null, b, c, d] gives a (1), skips null, b (2), c (3), then d makes index 4 and
                // breaks, leaving [a, b, c].
                int index = 0;
                List<TempCoinInfo> temps = new ArrayList<>();
                for (TempCoinInfo tempCoinInfo : coinInfo.getTempCoin()) {
                    if (tempCoinInfo == null) continue;
                    index++;
                    if (index > 3) break;
                    temps.add(tempCoinInfo);
                }
                // The list can still be empty when every entry was null, and then nothing is
                // reported or sent.
                if (temps.size() <= 0){
                    return;
                }
                EventReporter.report(context, "tempCoin");
                dataSource.setTempCoins(temps);
            }
        } else if (memberAdItem.getAttribute().getType() == 5) {
            //任务
            if (taskInfo == null) {
                return;
            }
            // Every task click is reported under the task name before its state is checked.
            EventReporter.report(context, taskInfo.getName());
            // The state checks run in order: normal, then receive, then day task. A task in none
            // of these states does nothing beyond the report.
            if (taskInfo.isNormal()) {
                final TaskInfo task = taskInfo;
                if (task.isWatchTask()) {
                    // A successful channel jump clears the view. A channel that is not found is
                    // ignored.
                    final TaskTipDialog dialog = TaskTipDialog.show(task, new TaskTipCallback() {
                        @Override
                        public void onChannelJumped() {
                            MemberPresenter.this.view.clear();
                        }

                        @Override
                        public void onChannelNotFound() {

                        }
                    });
                    dialog.setTask(task);
                    dialog.show(view.getPresenter(), "GwDialogFragment");
                } else {
                    // The task code "OnlineTv" only clears the view and opens no dialog.
                    if ("OnlineTv".equals(task.getCode())) {
                        view.clear();
                        return;
                    }
                    if (TextUtils.isEmpty(task.getJumpUrl())) {
                        return;
                    }
                    // An existing instance is reused. The dismiss listener is attached only when a
                    // new one is obtained, so it reports the task that setTaskInfo below last set.
                    MemberTaskDialogFragment taskDialog = MemberTaskDialogFragment.getInstance();
                    if (taskDialog == null) {
                        taskDialog = MemberTaskDialogFragment.obtain(task);
                        taskDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                dataSource.setUserId(MemberTaskDialogFragment.getInstance().taskInfo.getCode());
                            }
                        });
                    }
                    taskDialog.setTaskInfo(task);
                    taskDialog.show(view.getPresenter(), "MemberTaskDialogFragment");
                }
            } else if (taskInfo.isReceive()) {
                // A task ready to claim passes its code to the data source's setToken.
                dataSource.setToken(taskInfo.getCode());
            } else if (taskInfo.isDayTask()) {
                // A finished daily task only shows a toast with its receiveCoin value.
                ToastUtils.showTextToast(context, context.getString(R.string.day_task_finish_tip, taskInfo.getReceiveCoin()),
                        R.drawable.ic_positive, 0.0f);
            }
        } else {
            //推荐商品
            EventReporter.report(context, memberAdItem.getAttribute().getName());
            // An empty URL means a coin exchange; a non-empty URL opens the QR dialog for the ad.
            if (TextUtils.isEmpty(memberAdItem.getAttribute().getUrl())) {
                //积分兑换
                if (memberAdItem.getAttribute().getCateType() == 6) {
                    // Reward dialogs are created fresh on every click and report through
                    // rewardCallback.
                    RewardDialogFragment rewardDialogFragment = RewardDialogFragment.newInstance(memberAdItem, rewardCallback);
                    rewardDialogFragment.setAdItem(memberAdItem);
                    rewardDialogFragment.setCoinInfo(coinInfo);
                    rewardDialogFragment.show(view.getPresenter(), "RewardDialogFragment");
                } else {
                    // The exchange dialog keeps the item and callback it was created with, but the
                    // item and coin info are replaced on every click.
                    if (exchangeDialog == null) {
                        exchangeDialog = ExchangeDialogFragment.newInstance(memberAdItem, exchangeCallback);
                    }
                    exchangeDialog.setMemberAdItem(memberAdItem);
                    exchangeDialog.setCoinInfo(coinInfo);
                    exchangeDialog.show(view.getPresenter(), "ExchangeDialogFragment");
                }
            } else {
                //会员中心广告
                MemberQrcodeDialogFragment memberQrcodeDialogFragment = MemberQrcodeDialogFragment.newInstance(memberAdItem);
                // This QR dialog has no dismiss listener, so unlike the others nothing is
                // refreshed when it closes.
                memberQrcodeDialogFragment.setOnDismissListener(null);
                memberQrcodeDialogFragment.setData(memberAdItem);
                memberQrcodeDialogFragment.show(view.getPresenter(), "MemberQrcodeDialogFragment");
            }
        }
    }

    @Override
    public void onAdPcEvent(MemberAdGroup adGroup, PcEventInfo pcEventInfo, CoinInfo coinInfo) {
        // adGroup and coinInfo are not used; only the event's QR data matters.
        showQrcodeDialog(pcEventInfo);
    }

    @Override
    public void showQrcode(FamilyAccountInfo info) {
        MemberQrcodeDialogFragment dialog = MemberQrcodeDialogFragment.newInstance(info);
        // Closing the family QR dialog refreshes sign-in data.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dataSource.refreshSign();
            }
        });
        dialog.setData(info);
        dialog.show(view.getPresenter(), "MemberQrcodeDialogFragment");
    }

    public void showQrcodeDialog(PcEventInfo info) {
        // info must be non-null. Without a QR URL no dialog opens; closing one refreshes coins.
        if (!TextUtils.isEmpty(info.getQrUrl())) {
            MemberQrcodeDialogFragment dialog = MemberQrcodeDialogFragment.newInstance(info);
            dialog.setData(info);
            dialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (dataSource != null) {
                        dataSource.refreshCoin();
                    }
                }
            });
            dialog.show(view.getPresenter(), "MemberQrcodeDialogFragment");
        }
    }
}
