/*
 * Runs a local HTTP upload server and shows its address as text and as a QR code, so a channel
 * file can be sent from another device on the network. onCreate calls showQrCode, which searches
 * for a free port on an IO thread and then, on the main thread, shows the address and calls
 * startServer. The server reports upload progress and received files. A received file is parsed
 * into channels and shown in a count dialog; when that finishes, the activity returns result 974
 * and closes. The server is stopped in onDestroy.
 */
package com.ralredor.newlive.newhome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralredor.tvcore.ugc.entity.ReadResultChannel;
import com.ralredor.tvcore.ui.BaseActivity;
import com.xiaojing.tv.R;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;

import app.core.ChannelFileParser;
import app.core.ChannelImportHelper;
import app.core.CustomChannelManager;
import app.core.FlowConsumer;
import app.core.FlowEmitter;
import app.core.FlowSource;
import app.core.IoScheduler;
import app.core.MainScheduler;
import app.core.QrCodeGenerator;
import app.core.ScreenAdapter;
import app.core.TaskFlow;
import app.core.ToastUtils;
import app.core.UploadListener;
import app.core.UploadServer;

public class WifiBuildActivity extends BaseActivity
{
    public UploadServer uploadServer;

    /**
     * The search starts at this port. showQrCode increments it until a port is free, so it ends as
     * the port the server uses.
     */
    public int port = 9091;

    public ImageView qrImageView;
    public TextView addressView;

    public LinearLayout progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Passed as both URL arguments of UploadServer.
     */
    public String pushUrl = "http://cdn.push.example/config/app/html/h5/push_v2.html";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_selfbuild);

        qrImageView = (ImageView) findViewById(R.id.wifi_build_qrimage);
        addressView = (TextView) findViewById(R.id.wifi_build_address);

        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        // Hidden until the first progress callback arrives.
        progressLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.tv_progress);

        // Progress values are percentages, so 100 is a full bar.
        progressBar.setMax(100);

        showQrCode();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The server is null if the port search never finished, and stop failures are swallowed so
        // teardown still completes.
        try {
            if (uploadServer != null) {
                uploadServer.stop();
            }
        } catch (Throwable ignore) {

        }
    }

    public final void startServer()
    {
        // Only called from the QR-code consumer, once the port is known.
        uploadServer = new UploadServer(port, pushUrl, pushUrl, this);

        uploadServer.setUploadListener(new UploadListener() {
            @Override
            public void onProgress(final int progress)
            {
                // Views are changed only on the UI thread, hence the hop.
                WifiBuildActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        progressLayout.setVisibility(View.VISIBLE);
                        progressText.setText("文件已上传" + progress + "%");
                        progressBar.setProgress(progress);

                        // At 100 the bar is hidden in the same run, so a finished upload leaves no
                        // progress showing.
                        if (progress == 100) {
                            progressLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFileChanged(File file, boolean run)
            {
            }

            @Override
            public void onFileReceived(File file, boolean run)
            {
                // Files reported with run false are ignored.
                if (!run) {
                    return;
                }

                try {
                    // Parsing runs on the callback's thread before the UI hop. Any exception falls
                    // into the catch below and shows the same failure toast.
                    final ReadResultChannel result = ChannelFileParser.parseChannels(file);
                    WifiBuildActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A null result, a null channel list or an empty channel list all
                            // count as failure.
                            if (result == null || result.getChannels() == null || result.getChannels().isEmpty()) {
                                ToastUtils.showCenterToast(WifiBuildActivity.this, "获取频道失败");
                            } else {
                                ChannelImportHelper.showChannelCountDialog(getSupportFragmentManager(), new CustomChannelManager.ProgressCallback()
                                {
                                    @Override
                                    public void onProgress(int progress)
                                    {
                                    }

                                    @Override
                                    public void onFinish()
                                    {
                                        // onFinish hops to the UI thread again before finishing
                                        // the activity.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishWithSuccess();
                                            }
                                        });
                                    }
                                }, result);
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    WifiBuildActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCenterToast(WifiBuildActivity.this, "获取频道失败");
                        }
                    });
                }
            }
        });

        try {
            uploadServer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On a start failure, the address and QR image are cleared so no unusable address
            // stays on screen.
            addressView.setText("");
            qrImageView.setImageBitmap(null);
            ToastUtils.showCenterToast(this, "服务启动失败");
        }
    }

    public final void finishWithSuccess() {
        try {
            ToastUtils.showCenterToast(this, "自建成功！");
            // Result 974 with an empty intent signals a completed import to the caller.
            setResult(974, new Intent());
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Example: if ports 9091 and 9092 both accept connections, the source emits 9093. The search
     * runs on the IO scheduler and the consumer runs on the main scheduler, where it updates views
     * and starts the server.
     */
    @SuppressLint("CheckResult")
    public final void showQrCode() {
        TaskFlow.create(new FlowSource<Integer>() {
            @Override
            public void subscribe(FlowEmitter<Integer> emitter) {
                // find the first local port that nothing listens on
                while (!isPortAvailable(port)) {
                    port++;
                }

                emitter.onNext(port);
                emitter.onComplete();
            }

        }).observeOn(MainScheduler.get()).subscribeOn(IoScheduler.get()).subscribe(new FlowConsumer<Integer>() {
            @Override
            public void accept(Integer port) {
                String uri = String.format("http://%s:%s", getLocalIpAddress(), port);
                addressView.setText(uri);

                Bitmap qrImage = QrCodeGenerator.createQrCode(uri, ScreenAdapter.getInstance().scaleHeight(320), 0);
                qrImageView.setImageBitmap(qrImage);

                startServer();
            }
        });
    }

    public static boolean isPortAvailable(int port) {
        try {
            Socket socket = new Socket("127.0.0.1", port);
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
            return false;
        }catch(Throwable ex){
            return true;
        }
    }

    /**
     * Returns the first IPv4 address that is neither loopback nor link-local, in interface
     * enumeration order. It returns "" if there is none or if enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
