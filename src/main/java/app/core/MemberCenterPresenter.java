/*
 * Loads member-center data (coins, cash, events, family account, sign-in info and tasks) from
 * several managers and a sign-in HTTP request, then reports to a MemberContract view. Manager
 * callbacks do not call the view themselves. Instead they post numbered messages to a main-looper
 * Handler, whose handleMessage picks the view method; arg1 is 1 for success and 2 for failure.
 * Each refresh method stores a fresh CountDownLatch before starting several loads. Every load
 * captures that latch and counts it down when its request answers, and a background thread awaits
 * the latch before posting the result message. The getters expose what the managers and the
 * sign-in load last stored.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralredor.newlive.home.menu.membercenter.grid.entity.GridItem;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.GridGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdGroup;
import com.ralredor.newlive.home.menu.membercenter.grid.entity.MemberAdItem;
import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.newlive.sign.entity.SignInfo;
import com.ralredor.newlive.task.entity.PcEventInfo;
import com.ralredor.newlive.task.entity.TaskInfo;
import com.ralredor.tvcore.cash.entity.CashInfo;
import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.coin.entity.TempCoinInfo;
import com.ralredor.tvcore.family.model.FamilyAccountInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MemberCenterPresenter implements UserInfoProvider {

    public MemberContract view;
    public MemberGroupProvider groupProvider;
    public MemberAdGroup emptyGroup;
    public MemberAdGroup walletGroup;
    public CoinManager coinManager;
    public TaskManager taskManager;
    public CashAccount cashManager;
    public EventManager2 eventManager;
    public SignInfo signInfo;
    public FamilyManager familyManager;
    /**
     * Latch of the most recent refresh. It is set before the loads start because each load reads
     * this field to pick the latch it counts down.
     */
    public CountDownLatch countDownLatch;
    /**
     * Bound to the main looper, so every view call below runs on the UI thread whichever thread
     * posts the message.
     */
    public Handler handler;

    public MemberCenterPresenter(MemberContract presenterView) {
        this.view = presenterView;
        groupProvider = new MemberGroupProvider();
        coinManager = CoinManager.getInstance();
        taskManager = TaskManager.getInstance();
        cashManager = CashAccount.getInstance();
        eventManager = new EventManager2();
        familyManager = new FamilyManager();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 rebuilds the group list, placing the login group first and the wallet
                // group second ahead of the provider's groups. A null provider list becomes an
                // empty one.
                if (msg.what == 1) {
                    List<MemberAdGroup> list = groupProvider.getGroups();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(0, buildEmptyGroup());
                    list.add(1, buildWalletGroup());
                    if (view != null) {
                        view.refreshGroups(list);
                    }
                } else if (msg.what == 2) {
                    if (view != null) {
                        view.refreshCoins();
                    }
                } else if (msg.what == 3) {
                    // Codes 3 to 6 read arg1 from notifySuccess (1) or notifyFailure (2). For
                    // example, a failed token submit posts what 3 with arg1 2, and the view shows
                    // its empty state.
                    if (msg.arg1 == 1) {
                        view.refreshAll();
                    } else {
                        view.showEmpty();
                    }
                } else if (msg.what == 4) {
                    if (msg.arg1 == 1) {
                        view.refreshViews();
                    } else {
                        view.onTempCoinExchangeFail();
                    }
                } else if (msg.what == 5) {
                    if (msg.arg1 == 1) {
                        view.onTaskFinished();
                    } else {
                        view.loadData();
                    }
                } else if (msg.what == 6) {
                    if (msg.arg1 == 1) {
                        view.loadData();
                    } else {
                        view.reload();
                    }
                } else if (msg.what == 8 || msg.what == 7) {
                    view.refreshViews();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    @Override
    public void refreshFamily() {

    }

    @Override
    public void refreshSign() {
        // The count of 2 matches the two loads started below. The waiter thread blocks off the
        // main thread and posts 7 once both have answered, and also when it is interrupted.
        final CountDownLatch latch = countDownLatch = new CountDownLatch(2);
        new Thread() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(7);
            }
        }.start();
        loadFamilyInfo();
        loadSignInfo();
    }

    @Override
    public void refreshCoin() {
        // Three counts for three loads: cash, events and coin info.
        final CountDownLatch latch = countDownLatch = new CountDownLatch(3);
        new Thread() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(7);
            }
        }.start();
        loadCashInfo();
        loadEvents();
        loadCoinInfo();
    }

    @Override
    public void refreshTask() {
        // Runs the same three loads as refreshCoin, but completion is reported as success on code
        // 5, which the handler turns into onTaskFinished.
        final CountDownLatch latch = countDownLatch = new CountDownLatch(3);
        new Thread() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                notifySuccess(5);
            }
        }.start();
        loadCoinInfo();
        loadCashInfo();
        loadEvents();
    }

    @Override
    public void refreshCash() {
        // Only a success reaches the view, through code 8; a failure leaves the view unchanged.
        if (cashManager != null) {
            cashManager.fetchCashInfo(new CashInfoCallback() {
                @Override
                public void onSuccess() {
                    handler.sendEmptyMessage(8);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Built once and cached, so every code 1 refresh inserts the same instance. It holds three
     * one-by-one cells with start indexes 1, 2 and 3 and fixed layout sizes.
     */
    public final MemberAdGroup buildWalletGroup() {
        if (walletGroup == null) {
            walletGroup = new MemberAdGroup();
            walletGroup.setAdapterType(GridGroup.ADAPTER_TYPE_CASH);
            walletGroup.setName("金币钱包");
            walletGroup.setColumns(1);
            walletGroup.setOrientation(1);
            walletGroup.setSpace(31);
            walletGroup.setBaseHeight(334);
            walletGroup.setBaseWidth(496);
            List<GridItem> items = new ArrayList<>();
            GridItem gridItem = new MemberAdItem();
            gridItem.setStartIndex(1);
            gridItem.setRows(1);
            gridItem.setColumns(1);
            items.add(gridItem);

            gridItem = new MemberAdItem();
            gridItem.setStartIndex(2);
            gridItem.setRows(1);
            gridItem.setColumns(1);
            items.add(gridItem);

            gridItem = new MemberAdItem();
            gridItem.setStartIndex(3);
            gridItem.setRows(1);
            gridItem.setColumns(1);
            items.add(gridItem);

            walletGroup.setItems(items);
        }
        return walletGroup;
    }

    /**
     * Cached like the wallet group; it carries only the login adapter type and an empty name.
     */
    public final MemberAdGroup buildEmptyGroup() {
        if (emptyGroup == null) {
            emptyGroup = new MemberAdGroup();
            emptyGroup.setAdapterType(GridGroup.ADAPTER_TYPE_LOGIN);
            emptyGroup.setName("");
        }
        return emptyGroup;
    }

    @Override
    public FamilyAccountInfo getFamilyAccount() {
        return familyManager != null ? familyManager.getFamilyAccount() : null;
    }

    @Override
    public CoinInfo getCoinInfo() {
        return coinManager != null ? coinManager.getCoinInfo() : null;
    }

    @Override
    public SignInfo getSignInfo() {
        return signInfo;
    }

    @Override
    public CashInfo getCashInfo() {
        return cashManager != null ? cashManager.getCashInfo() : null;
    }

    @Override
    public List<PcEventInfo> getPcEvents() {
        return eventManager != null ? eventManager.getEvents() : null;
    }

    @Override
    public HashMap<String, TaskInfo> getTaskMap() {
        return TaskManager.getInstance().getTaskMap();
    }

    @Override
    public void setUserId(String userId) {
        // After a task update the coin info is fetched again, and code 2 asks the view to redraw
        // its coins. The finished callback does nothing.
        taskManager.loadTask(userId, new TaskCallback() {
            @Override
            public void onTaskUpdated(TaskInfo taskInfo) {
                coinManager.fetchCoinInfo(new CoinInfoCallback() {
                    @Override
                    public void onCoinInfoChanged(CoinInfo coinInfo) {
                        handler.sendEmptyMessage(2);
                    }
                });
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setToken(String token) {
        // A successful submit is reported as success on code 3 after the coin refetch, whatever
        // coin info comes back. A failed submit reports failure at once.
        if (taskManager != null) {
            taskManager.submitTask(token, new LoadCallback2() {
                @Override
                public void onSuccess() {
                    coinManager.fetchCoinInfo(new CoinInfoCallback() {
                        @Override
                        public void onCoinInfoChanged(CoinInfo coinInfo) {
                            notifySuccess(3);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    notifyFailure(3);
                }
            });
        }
    }

    @Override
    public void setTempCoins(List<TempCoinInfo> data) {
        if (coinManager != null) {
            coinManager.consumeTempCoins(data, new TempCoinCallback() {
                @Override
                public void onSuccess() {
                    // The sync time is saved from the server clock before the coin refetch. A null
                    // coin info after a successful consume still counts as failure.
                    CoinSyncRecorder.getInstance(LiveApplication.getAppContextInstance()).saveSyncTime(AppConfig2.getInstance().getServerTime());
                    coinManager.fetchCoinInfo(new CoinInfoCallback() {
                        @Override
                        public void onCoinInfoChanged(CoinInfo coinInfo) {
                            if (coinInfo != null) {
                                notifySuccess(4);
                            } else {
                                notifyFailure(4);
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    notifyFailure(4);
                }
            });
        }
    }

    public final void loadEvents() {
        // Counts down the latch of the refresh that started this load, not a later one.
        final CountDownLatch latch = countDownLatch;
        if (eventManager != null) {
            eventManager.fetchEvents(new LoadCallback() {
                @Override
                public void onSuccess() {
                    latch.countDown();
                }

                // Both outcomes count down, so one failed request does not leave the waiter thread
                // blocked.
                @Override
                public void onError() {
                    latch.countDown();
                }
            });
        }
    }

    public void loadCoinInfo() {
        // Counts down each time the manager reports a coin info change.
        final CountDownLatch latch = countDownLatch;
        coinManager.fetchCoinInfo(new CoinInfoCallback() {
            @Override
            public void onCoinInfoChanged(CoinInfo coinInfo) {
                latch.countDown();
            }
        });
    }

    public final void loadCashInfo() {
        final CountDownLatch latch = countDownLatch;
        if (cashManager != null) {
            cashManager.fetchCashInfo(new CashInfoCallback() {
                @Override
                public void onSuccess() {
                    latch.countDown();
                }

                @Override
                public void onFailure() {
                    latch.countDown();
                }
            });
        }
    }

    public final void loadFamilyInfo() {
        final CountDownLatch latch = countDownLatch;
        if (familyManager != null) {
            familyManager.fetchFamilyAccount(new FamilyAccountCallback() {

                @Override
                public void onFamilyAccountLoaded(FamilyAccountInfo familyAccountInfo) {
                    latch.countDown();
                }

                @Override
                public void onFailure() {
                    latch.countDown();
                }
            });
        }
    }

    /** The daily sign-in; signInfo keeps its value when the answer fails. */
    public final void loadSignInfo() {
        final CountDownLatch latch = countDownLatch;
        // The latch is counted down after signInfo is written, so the write is visible to the
        // waiter thread once its await returns.
        HttpClient.enqueue(ApiConfig.getInstance().getSignInfoRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                latch.countDown();
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                com.alibaba.fastjson.JSONObject data = ProductPresenter.data(response);
                if (data != null) {
                    signInfo = data.toJavaObject(SignInfo.class);
                }
                latch.countDown();
            }
        });
    }

    /**
     * obtainMessage takes a pooled Message already targeted at this handler. arg1 1 marks success
     * here, and 2 marks failure in notifyFailure.
     */
    public final void notifySuccess(int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    public final void notifyFailure(int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = 2;
        handler.sendMessage(msg);
    }
}
